/*
 * When run, adds the stored item to a new ArrayList that exists only inside run.
 */
package jp.ixdaro.PanicFarm;

import java.util.ArrayList;

final class ListAddTask implements Runnable
{
	final String item;
	
	ListAddTask(String item)
	{
		this.item = item;
	}
	
	@Override
	public void run()
	{
		ArrayList<String> list = new ArrayList<String>();
		list.add(item);
	}
}
