package android.support.v4.c;

import android.view.LayoutInflater;

final class b extends c
{
	/**
	 * Unlike the base class, this only sets the factory and skips the a.a call.
	 */
	@Override
	public final void b(LayoutInflater paramLayoutInflater, LayoutInflater.Factory2 paramFactory2)
	{
		paramLayoutInflater.setFactory2(paramFactory2);
	}
}
