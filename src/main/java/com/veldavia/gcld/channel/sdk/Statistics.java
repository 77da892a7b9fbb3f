/*
 * Static event hooks for accounts, roles, cash and shop trades, all reachable only inside this
 * package except customEvent. createRole is the only one with a body: it writes each of its four
 * arguments as a separate error-level log line under the tag "TAG".
 */
package com.veldavia.gcld.channel.sdk;

import android.util.Log;

public class Statistics {
	
	static void registerUser(String accountName, String accountID){
		
		
		
	}
	
	static void userLogin(String accountName, String accountID){
		
		
		
	}
	
	static void createRole(String accountName, String roleID, String roleName, String charactor){
		Log.e("TAG", "11111 ->" + accountName);
		Log.e("TAG", "11111 ->" + roleID);
		Log.e("TAG", "11111 ->" + roleName);		
		Log.e("TAG", "11111 ->" + charactor);		
		
        
	}
	
	static void roleLogin(String accountName, String roleID, String roleName, int level){
		
		
	}
	
	static void roleLogout(String accountName, String roleID, String roleName, int level){
		
		
	}
	
	static void addCash(String accountName, int payType, int cashAfter, int cashAdded){
		
		
	}
	
	static void shopTrade(String accountName, String orderID, String itemID, int itemNum, int buyType, int cashLeft, int cashUsed){
		
		
	}
	
	static public void customEvent(String eventName){
		
		
	}
	
}
