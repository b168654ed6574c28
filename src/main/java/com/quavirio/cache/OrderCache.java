package com.quavirio.cache;

import com.quavirio.model.AccountInfo;
import com.quavirio.model.MemberProfile;

import java.util.ArrayList;

public final class OrderCache
{
	public static ArrayList orders = null;
	public static ArrayList pendingOrders = null;
    public static ArrayList sentOrders = null;
    public static ArrayList completedOrders = null;
    public static ArrayList declinedOrders = null;
    public static String key = null;
    public static AccountInfo profile = null;
    public static MemberProfile currentOrder = null;

    private static OrderCache instance = null;
    
    public static void clearOrders()
    {
    	// Only the five order lists are reset; key, profile and currentOrder keep their values.
    	orders = null;
    	pendingOrders = null;
    	sentOrders = null;
    	completedOrders = null;
    	declinedOrders = null;
    }
}
