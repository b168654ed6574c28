/*
 * Builds each row of an order list view from a MemberProfile: the order subject, a status line
 * made of a verb and a date chosen by the numeric status code, and a grid of up to six site icons,
 * one per order target. getView reuses rows through an OrderSummaryHolder kept in the row tag, but
 * rebuilds the icon grid from scratch on every call. Icon drawables come from getIconResource,
 * which maps a site name and a target count to one of three drawable variants.
 */
package com.quavirio.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.quavirio.goldsnation.R;
import com.quavirio.model.MemberProfile;
import com.quavirio.model.OrderTarget;

import java.util.ArrayList;

/**
 * A helper class to populate a listview from an ArrayList.
 */
public final class OrderSummaryAdapter extends ArrayAdapter
{
  /**
   * The context is kept because getView creates LinearLayout and ImageView objects directly, and
   * the inflater built from it is reused for every new row.
   */
  public OrderSummaryAdapter( Context context, ArrayList orders )
  {
    super( context, R.layout.order_summary_listview_row, orders );
    this.context = context;
    inflater = LayoutInflater.from( context );
  }

  /** The list view row. */
  @Override
  public final View getView( int position, View convertView, ViewGroup parent )
  {
    OrderSummaryHolder holder = null;
    View row = convertView;
    MemberProfile order = (MemberProfile)getItem( position );

    // convertView is null only when the list has no view to reuse; the row is then inflated
    // without being attached to parent, and its three child lookups are cached in a holder set as
    // the tag.
    if( row == null )
    {
      row = inflater.inflate( R.layout.order_summary_listview_row, parent, false );
      holder = new OrderSummaryHolder();
      holder.nameView = (TextView)row.findViewById( R.id.textView_name );
      holder.sentView = (TextView)row.findViewById( R.id.textView_sent );
      holder.imagesLayout = (LinearLayout)row.findViewById( R.id.layout_row_Images );
      row.setTag( holder );
    }
    else
    {
      holder = (OrderSummaryHolder)row.getTag();
    }

    holder.nameView.setText( order.getOrderSubject() );

// 1 - Awarded, 2 - Denied, 3 - Submitted, 4 - Expired, 5 - Sent, 6 - Declined
    int status = 0;

    // The status code arrives as a string; when it is null or not a whole number, parseInt throws,
    // the exception is swallowed, and status stays 0, which takes the final else branch below.
    try
    {
      status = Integer.parseInt( order.getOrderStatusCode() );
    }
    catch( Exception e )
    {
    }

    String state = null;

    // Each known code picks its own verb and date getter; code 5 and any other value, including
    // the 0 left by a failed parse, both produce "Sent" with the start date. For example, a code
    // of "3" yields "Submitted " followed by the completed value.
    if( status == 1 )
      state = "Awarded " + order.getPointsAwardedDate();
    else if( status == 2 )
      state = "Denied " + order.getPointsDenied();
    else if( status == 3 )
      state = "Submitted " + order.getOrderCompleted();
    else if( status == 4 )
      state = "Expired " + order.getOrderDueDate();
    else if( status == 5 )
      state = "Sent " + order.getOrderStartDate();
    else if( status == 6 )
      state = "Declined " + order.getOrderAcceptedDate();
    else
      state = "Sent " + order.getOrderStartDate();

    holder.sentView.setText( state );

    // n counts every target, not only the ones drawn; it decides the icon variant, whether the
    // second row is shown, and whether the sixth slot becomes a more icon.
    int n = order.getTargets().size();

    // A reused row still holds the previous item's icon rows, so they must be removed first or
    // icons from several orders would pile up in one row.
    holder.imagesLayout.removeAllViews();

    if( n != 0 )
    {
      LinearLayout firstRow = new LinearLayout( context );
      LinearLayout secondRow = new LinearLayout( context );
      firstRow.setGravity( Gravity.LEFT );
      // Both rows share this one params object: full parent width, with height wrapped to the
      // icons.
      LayoutParams tparams = new LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
      firstRow.setLayoutParams( tparams );
      secondRow.setGravity( Gravity.LEFT );
      secondRow.setLayoutParams( tparams );
      ImageView iv = null;

      // Up to three icons in the first row, up to three in the second; the sixth becomes a "more" icon when there are more targets.
      for( int i = 0; i < order.getTargets().size(); i++ )
      {
        // A new ImageView is built for every target, including those past the sixth that are never
        // added to a row.
        iv = new ImageView( context );

        OrderTarget m = (OrderTarget)order.getTargets().get( i );
        String siteName = m.getSiteName();

        // The count passed on is capped at 6, so getIconResource never reaches its more-than-six
        // branch from here: a single target gets the _3 drawable, and two or more get the _2
        // drawable.
        if( n > 6 )
        {
          iv.setImageResource( getIconResource( siteName, 6 ) );
        }
        else
        {
          iv.setImageResource( getIconResource( siteName, n ) );
        }

        if( i >= 0 && i <= 2 )
        {
          firstRow.addView( iv );
        }

        // Indices 3 to 5 go to the second row, and targets from index 6 on match neither check, so
        // they are not displayed. With 8 targets, the first row shows 0 to 2, and the second shows
        // 3, 4 and a more icon, while 6 and 7 are left out.
        if( i > 2 && i < 6 )
        {
          if( i == 5 )
          {
              // When there are more than six targets, the sixth target's icon is dropped and a new
              // view with the more_2 drawable takes its place. With exactly six, the sixth
              // target's own icon is added, and continue skips the shared add below so the same
              // view is not added twice.
              if( order.getTargets().size() > 6 )
              {
                  iv = new ImageView( context );
                  iv.setImageResource( R.drawable.more_2 );
              }
              else
              {
                  secondRow.addView( iv );
                  continue;
              }
          }
          secondRow.addView( iv );
        }
      }

      // The second row is attached only when there are more than three targets, since with three
      // or fewer it has no children.
      if( n > 3 )
      {
        holder.imagesLayout.addView( firstRow );
        holder.imagesLayout.addView( secondRow );
      }
      else
      {
        holder.imagesLayout.addView( firstRow );
      }
    }
    else
    {
      // With no targets, the row still shows one icon: the name "physical" matches no listed site
      // and falls to the physical branch, and with n of 0 it picks physical_3.
      LinearLayout firstRow = new LinearLayout( context );
      LayoutParams tparams = new LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
      firstRow.setGravity( Gravity.LEFT );
      firstRow.setLayoutParams( tparams );
      ImageView iv = null;

      iv = new ImageView( context );
      iv.setImageResource( getIconResource( "physical", n ) );

      firstRow.addView( iv );
      holder.imagesLayout.addView( firstRow );
    }
    return row;
  }

  /** the application context. */
  private Context context = null;

  /** Inflates the list view rows. */
  private LayoutInflater inflater = null;

  /**
   * The target icon, sized by the number of targets shown.
   */
  public static int getIconResource( String node, int n )
  {
    int id = 0;

    // Names are matched case-insensitively, so "facebook" and "FACEBOOK" both pick the Facebook
    // drawables; node must not be null, because equalsIgnoreCase is called on it. Every branch
    // applies the same rule to n: below 2 gives the _3 drawable, above 6 the unsuffixed one, and 2
    // to 6 inclusive the _2 one, so an n of 4 yields facebook_2.
    if( node.equalsIgnoreCase( "Facebook" ) )
    {
       if( n < 2 )
        id = R.drawable.facebook_3;
      else if( n > 6 )
        id = R.drawable.facebook;
      else
        id = R.drawable.facebook_2;
    }
    else if( node.equalsIgnoreCase( "Twitter" ) )
    {
      if( n < 2 )
        id = R.drawable.twitter_3;
      else if( n > 6 )
        id = R.drawable.twitter;
      else
        id = R.drawable.twitter_2;
    }
    else if( node.equalsIgnoreCase( "Googleplus" ) )
    {
      if( n < 2 )
        id = R.drawable.googleplus_3;
      else if( n > 6 )
        id = R.drawable.googleplus;
      else
        id = R.drawable.googleplus_2;
    }
    else if( node.equalsIgnoreCase( "Tumblr" ) )
    {
      if( n < 2 )
        id = R.drawable.tumblr_3;
      else if( n > 6 )
        id = R.drawable.tumblr;
      else
        id = R.drawable.tumblr_2;
    }
    else if( node.equalsIgnoreCase( "Quavirio" ) )
    {
      if( n < 2 )
        id = R.drawable.quavirio_3;
      else if( n > 6 )
        id = R.drawable.quavirio;
      else
        id = R.drawable.quavirio_2;
    }
    else if( node.equalsIgnoreCase( "Amazon" ) )
    {
      if( n < 2 )
        id = R.drawable.amazon_3;
      else if( n > 6 )
        id = R.drawable.amazon;
      else
        id = R.drawable.amazon_2;
    }
    else if( node.equalsIgnoreCase( "AppStore" ) )
    {
      if( n < 2 )
        id = R.drawable.appstore_3;
      else if( n > 6 )
        id = R.drawable.appstore;
      else
        id = R.drawable.appstore_2;
    }
    else if( node.equalsIgnoreCase( "Bebo" ) )
    {
      if( n < 2 )
        id = R.drawable.bebo_3;
      else if( n > 6 )
        id = R.drawable.bebo;
      else
        id = R.drawable.bebo_2;
    }
    else if( node.equalsIgnoreCase( "Blogger" ) )
    {
      if( n < 2 )
        id = R.drawable.blogger_3;
      else if( n > 6 )
        id = R.drawable.blogger;
      else
        id = R.drawable.blogger_2;
    }
    else if( node.equalsIgnoreCase( "Delicious" ) )
    {
      if( n < 2 )
        id = R.drawable.delicious_3;
      else if( n > 6 )
        id = R.drawable.delicious;
      else
        id = R.drawable.delicious_2;
    }
    else if( node.equalsIgnoreCase( "Digg" ) )
    {
      if( n < 2 )
        id = R.drawable.digg_3;
      else if( n > 6 )
        id = R.drawable.digg;
      else
        id = R.drawable.digg_2;
    }
    else if( node.equalsIgnoreCase( "Ebay" ) )
    {
      if( n < 2 )
        id = R.drawable.ebay_3;
      else if( n > 6 )
        id = R.drawable.ebay;
      else
        id = R.drawable.ebay_2;
    }
    else if( node.equalsIgnoreCase( "Flickr" ) )
    {
      if( n < 2 )
        id = R.drawable.flickr_3;
      else if( n > 6 )
        id = R.drawable.flickr;
      else
        id = R.drawable.flickr_2;
    }
    else if( node.equalsIgnoreCase( "Foursquare" ) )
    {
      if( n < 2 )
        id = R.drawable.foursquare_3;
      else if( n > 6 )
        id = R.drawable.foursquare;
      else
        id = R.drawable.foursquare_2;
    }
    else if( node.equalsIgnoreCase( "Gowalla" ) )
    {
      if( n < 2 )
        id = R.drawable.gowalla_3;
      else if( n > 6 )
        id = R.drawable.gowalla;
      else
        id = R.drawable.gowalla_2;
    }
    else if( node.equalsIgnoreCase( "iLike" ) )
    {
      if( n < 2 )
        id = R.drawable.ilike_3;
      else if( n > 6 )
        id = R.drawable.ilike;
      else
        id = R.drawable.ilike_2;
    }
    else if( node.equalsIgnoreCase( "iTunes" ) )
    {
      if( n < 2 )
        id = R.drawable.itunes_3;
      else if( n > 6 )
        id = R.drawable.itunes;
      else
        id = R.drawable.itunes_2;
    }
    else if( node.equalsIgnoreCase( "Lastfm" ) )
    {
      if( n < 2 )
        id = R.drawable.lastfm_3;
      else if( n > 6 )
        id = R.drawable.lastfm;
      else
        id = R.drawable.lastfm_2;
    }
    else if( node.equalsIgnoreCase( "LinkedIn" ) )
    {
      if( n < 2 )
        id = R.drawable.linkedin_3;
      else if( n > 6 )
        id = R.drawable.linkedin;
      else
        id = R.drawable.linkedin_2;
    }
    else if( node.equalsIgnoreCase( "MeetUp" ) )
    {
      if( n < 2 )
        id = R.drawable.meetup_3;
      else if( n > 6 )
        id = R.drawable.meetup;
      else
        id = R.drawable.meetup_2;
    }
    else if( node.equalsIgnoreCase( "MySpace" ) )
    {
      if( n < 2 )
        id = R.drawable.myspace_3;
      else if( n > 6 )
        id = R.drawable.myspace;
      else
        id = R.drawable.myspace_2;
    }
    else if( node.equalsIgnoreCase( "Photobucket" ) )
    {
      if( n < 2 )
        id = R.drawable.photobucket_3;
      else if( n > 6 )
        id = R.drawable.photobucket;
      else
        id = R.drawable.photobucket_2;
    }
    else if( node.equalsIgnoreCase( "Posterous" ) )
    {
      if( n < 2 )
        id = R.drawable.posterous_3;
      else if( n > 6 )
        id = R.drawable.posterous;
      else
        id = R.drawable.posterous_2;
    }
    else if( node.equalsIgnoreCase( "PureVolume" ) )
    {
      if( n < 2 )
        id = R.drawable.purevolume_3;
      else if( n > 6 )
        id = R.drawable.purevolume;
      else
        id = R.drawable.purevolume_2;
    }
    else if( node.equalsIgnoreCase( "Reddit" ) )
    {
      if( n < 2 )
        id = R.drawable.reddit_3;
      else if( n > 6 )
        id = R.drawable.reddit;
      else
        id = R.drawable.reddit_2;
    }
    else if( node.equalsIgnoreCase( "Spotify" ) )
    {
      if( n < 2 )
        id = R.drawable.spotify_3;
      else if( n > 6 )
        id = R.drawable.spotify;
      else
        id = R.drawable.spotify_2;
    }
    else if( node.equalsIgnoreCase( "Stumbleupon" ) )
    {
      if( n < 2 )
        id = R.drawable.stumbleupon_3;
      else if( n > 6 )
        id = R.drawable.stumbleupon;
      else
        id = R.drawable.stumbleupon_2;
    }
    else if( node.equalsIgnoreCase( "Vimeo" ) )
    {
      if( n < 2 )
        id = R.drawable.vimeo_3;
      else if( n > 6 )
        id = R.drawable.vimeo;
      else
        id = R.drawable.vimeo_2;
    }
    else if( node.equalsIgnoreCase( "Wikipedia" ) )
    {
      if( n < 2 )
        id = R.drawable.wikipedia_3;
      else if( n > 6 )
        id = R.drawable.wikipedia;
      else
        id = R.drawable.wikipedia_2;
    }
    else if( node.equalsIgnoreCase( "Wordpress" ) )
    {
      if( n < 2 )
        id = R.drawable.wordpress_3;
      else if( n > 6 )
        id = R.drawable.wordpress;
      else
        id = R.drawable.wordpress_2;
    }
    else if( node.equalsIgnoreCase( "YouTube" ) )
    {
      if( n < 2 )
        id = R.drawable.youtube_3;
      else if( n > 6 )
        id = R.drawable.youtube;
      else
        id = R.drawable.youtube_2;
    }
    else if( node.equalsIgnoreCase( "Email" ) )
    {
      if( n < 2 )
        id = R.drawable.email_3;
      else if( n > 6 )
        id = R.drawable.email;
      else
        id = R.drawable.email_2;
    }
    else if( node.equalsIgnoreCase( "other_social_site" ) )
    {
      if( n < 2 )
        id = R.drawable.other_social_site_3;
      else if( n > 6 )
        id = R.drawable.other_social_site;
      else
        id = R.drawable.other_social_site_2;
    }
    else
    {
      // Any name not matched above falls back to the physical drawables with the same count rule,
      // so an unrecognized site still gets an icon.
      if( n < 2 )
        id = R.drawable.physical_3;
      else if( n > 6 )
        id = R.drawable.physical;
      else
        id = R.drawable.physical_2;
    }
    return id;
  }
}
