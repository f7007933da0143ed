// Stand-in for Play services' PersonBuffer: the people a look-up answered with.
package com.google.android.gms.plus.model.people;

public class PersonBuffer
{
	private final Person[] mPeople;

	public PersonBuffer(Person... people)
	{
		mPeople = people;
	}

	public int getCount()
	{
		return mPeople.length;
	}

	public Person get(int position)
	{
		return mPeople[position];
	}
}
