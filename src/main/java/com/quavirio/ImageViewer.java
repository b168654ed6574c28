/*
 * Activity gallery that shows one digital proof at a time from the list in the "proofs" extra,
 * with a "Showing n of m" counter and a delete button. deleteProof runs a ProofDeleteTask.
 * onTaskFinished then stores the returned order as OrderCache.currentOrder, removes the shown
 * proof from the local list, and moves to a neighbouring proof or closes when none are left.
 * Touches on the image go to ImageViewerTouchListener and ImageViewerGestureListener, both built
 * with this activity.
 */
package com.quavirio;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavirio.cache.CacheManager;
import com.quavirio.cache.OrderCache;
import com.quavirio.goldsnation.R;
import com.quavirio.model.DigitalProof;
import com.quavirio.model.MemberProfile;
import com.quavirio.data.DialogUtil;
import com.quavirio.webtask.ProofDeleteTask;
import com.quavirio.webtask.base.TaskListener;
import com.quavirio.webtask.base.TaskManager;
import com.quavirio.webtask.base.WebTask;
import com.cyralio.android.BaseActivity;

import java.util.ArrayList;

public class ImageViewer extends BaseActivity
        implements View.OnClickListener, TaskListener {

    TextView counterText;
    Button   deleteButton;
    ImageView imageView;

    ProofDeleteTask deleteTask;
    private View.OnTouchListener mGestureListener;
    GestureDetector gestureDetector;

    ArrayList proofs = new ArrayList();

    /**
     * One-based index of the shown proof, from 1 to count while any proof remains; showProof reads
     * proofs.get(position - 1).
     */
    int position = 1;
    int count = 0;
    String orderId;

    /**
     * Returned on Back; ProofImageClickListener starts this screen with request code 2.
     */
    int resultCode = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_gallery);

        Bundle b = getIntent().getExtras();
        proofs = (ArrayList) b.getSerializable("proofs");
        orderId = b.getString("order_id");

        counterText = (TextView) findViewById(R.id.image_gallery_textview);
        deleteButton = (Button) findViewById(R.id.deleteBtn);
        imageView = (ImageView) findViewById(R.id.largeImageView);

        gestureDetector = new GestureDetector(new ImageViewerGestureListener(this));
        mGestureListener = new ImageViewerTouchListener(this);

        imageView.setOnClickListener(this);
        imageView.setOnTouchListener(mGestureListener);

        // An empty proofs list makes showProof fail on get(0), so callers must pass at least one
        // proof.
        count = proofs.size();
        updateCounter(position, count);
        showProof();

        deleteButton.setOnClickListener(new ImageViewerClickListener(this));
    }

    public void onClick(View view) {
    }

    private void updateCounter(int position, int trueCount){
        String counter = "Showing "+ position +" of "+ trueCount;
        counterText.setText(counter);
    }

    /*
     * Perform deletion from server
     * @param id of the proof to delete
     */
    public final void deleteProof(String proofId) {
        // The delete request names the proof, the order and the proof kind "digital", and uses the
        // session token from OrderCache.account.
        deleteTask = new ProofDeleteTask(OrderCache.account.getSessionToken().getValue(), proofId, orderId, "digital");
        deleteTask.setListener(this);
        TaskManager.getInstance().execute(deleteTask);
        showProgress(true, "Deleting Image");
    }

    @Override
    public void onBackPressed()
    {
        // Back always returns resultCode, even when nothing was deleted.
        setResult(resultCode);
        finish();
    }

    @Override
    public final void onTaskFinished(WebTask webTask) {
        if (webTask instanceof ProofDeleteTask)
        {
            if (webTask.error != null) {
                DialogUtil.showDialog("Error", webTask.error, this);
                deleteTask.setListener(null);
                deleteTask = null;
                showProgress(false, "Loading");
            } else {

                if (webTask != deleteTask)
                {
                    DialogUtil.showDialog("FIX ME", "webTask != mDeleteOrdersWebTask", this);
                    showProgress(false, "Loading");
                }
                else
                {
                    ProofDeleteTask at = ((ProofDeleteTask)webTask);
                    ArrayList<MemberProfile> orders = at.getOrders();
                    if (orders.size() == 0) {
                        DialogUtil.showDialog("FIX ME", "invalid web response", this);
                        showProgress(false, "Loading");
                    } else {

                        OrderCache.currentOrder = orders.get(0);
                        // The removed proof is the one on screen, at position - 1. With 3 proofs
                        // at position 3, 2 remain and position drops to 2, showing the new last
                        // proof. At position 2 of 3, position drops to 1, so the viewer steps
                        // back. At position 1 it stays and shows the next proof.
                        proofs.remove(position-1);
                        count = proofs.size();
                        if (position == 1) {
                            if (count > 0) {
                                position = 1;
                                showProof();
                            }
                            else
                            {
                                // With no proofs left the viewer closes; this path does not call
                                // setResult.
                                finish();
                            }
                        }
                        else {
                            position--;
                            showProof();
                        }
                        showProgress(false, "Deleting Image");
                    }
                }
            }
        }
    }

    public final void showProof()
	 {
        // The counter is updated before the image loads; a null URL leaves the previous image on
        // screen.
        String url = ((DigitalProof) proofs.get(position - 1)).getProof();
        updateCounter(position, count);
        if (url != null)
            CacheManager.getInstance().getCache().loadImage(url, imageView);
	 }

}
