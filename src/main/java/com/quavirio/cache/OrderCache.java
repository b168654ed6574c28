/*
 * Holds the order lists, a header URL, account info and the currently selected order in static
 * fields that any class can read and assign directly, with no locking. clearOrders resets only the
 * lists.
 */
package com.quavirio.cache;

import com.quavirio.model.AccountInfo;
import com.quavirio.model.MemberProfile;

import java.util.ArrayList;

public final class OrderCache
{
	/**
	 * Each list is null both before its first assignment and after clearOrders, so readers must
	 * check for null before use.
	 */
	public static ArrayList activeOrders = null;
	public static ArrayList availableOrders = null;
    public static ArrayList historyOrders = null;
    public static ArrayList declinedOrders = null;
    public static ArrayList awardedOrders = null;
    public static String headerUrl = null;
    public static AccountInfo account = null;
    public static MemberProfile currentOrder = null;

    private static OrderCache instance = null;
    
    public static void clearOrders()
    {
    	// Only the five order lists are reset; headerUrl, account and currentOrder keep their values.
    	activeOrders = null;
    	availableOrders = null;
    	historyOrders = null;
    	declinedOrders = null;
    	awardedOrders = null;
    }
}
