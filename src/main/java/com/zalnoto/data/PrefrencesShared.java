/*
 * Wraps one private SharedPreferences file with typed setters and getters. Each setter writes
 * through one editor made at construction and commits it synchronously before returning. When a
 * key is absent, the getters return false, an empty string or 0.
 */
package com.zalnoto.data;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefrencesShared
{
	private Context context;
	private SharedPreferences.Editor editor;
	private SharedPreferences share;
	
	public PrefrencesShared(Context context)
	{
		this.context = context;
		share = context.getSharedPreferences("com.android.data", Context.MODE_PRIVATE);
		editor = share.edit();
	}
	public void setPrefrenceBoolean(String key, boolean Bool)
	{
		editor.putBoolean(key, Bool);
		// commit writes on the calling thread, and the success flag it returns is ignored.
		editor.commit();
	}
	
	public boolean getPrefrenceBoolean(String key)
	{
		return share.getBoolean(key, false);
	}
	
	public void setPrefrenceString(String key, String Bool)
	{
		editor.putString(key, Bool);
		editor.commit();
	}
	
	public String getPrefrenceString(String key)
	{
		return share.getString(key, "");
	}
	public void setPrefrenceInt(String key, int Int)
	{
		editor.putInt(key, Int);
		editor.commit();
	}
	
	public int getPrefrenceInt(String key)
	{
		return share.getInt(key, 0);
	}
	public void clear(String key) 
	{
		// A fresh editor replaces the shared one, and later setters go on using this new editor.
		editor = share.edit();
		editor.remove(key);
		editor.commit();
	}
	
	
}
