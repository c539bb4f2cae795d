/*
 * Binder base for the receiving side: the constructor registers the object under a descriptor, and
 * onTransact checks the interface token on ordinary calls before handing them to dispatchTransact.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface
{
	protected RemoteStub(final String descriptor)
	{
		attachInterface(this, descriptor);
	}

	@Override
	public boolean onTransact(int command, Parcel data, Parcel reply, int flags)
		throws RemoteException
	{
		boolean result = true;
		// Codes above LAST_CALL_TRANSACTION are the platform's own transactions; Binder handles
		// them first, and dispatchTransact sees only those it does not handle.
		if (command > IBinder.LAST_CALL_TRANSACTION)
		{
			result = super.onTransact(command, data, reply, flags);
		}
		else
		{
			data.enforceInterface(getInterfaceDescriptor());
			result = false;
		}
		if (result)
			return true;
		return dispatchTransact(command, data, reply, flags);
	}

	/**
	 * This version throws NullPointerException, so a stub must override it for any command it is
	 * to handle.
	 */
	protected boolean dispatchTransact(int command, Parcel data, Parcel reply, int flags)
	{
		throw null;
	}

	@Override
	public IBinder asBinder()
	{
		return this;
	}
}
