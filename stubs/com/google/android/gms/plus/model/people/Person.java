// Stand-in for Play services' Google+ Person: an id and a display name.
package com.google.android.gms.plus.model.people;

public class Person
{
	private final String mId;
	private final String mDisplayName;

	public Person(String id, String displayName)
	{
		mId = id;
		mDisplayName = displayName;
	}

	public String getId()
	{
		return mId;
	}

	public String getDisplayName()
	{
		return mDisplayName;
	}
}
