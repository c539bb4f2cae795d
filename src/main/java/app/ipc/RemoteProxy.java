/*
 * Client side of a binder call: newRequestParcel starts a request with the interface token, the
 * caller writes its arguments, and transactRequest sends it and recycles both parcels.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface
{
	private final IBinder remote;
	private final String descriptor;

	protected RemoteProxy(IBinder binder, String descriptor)
	{
		this.remote = binder;
		this.descriptor = descriptor;
	}

	/**
	 * Parcel.obtain().<br>
	 * writeInterfaceToken(this.descriptor)
	 */
	protected final Parcel newRequestParcel()
	{
		final Parcel parcel = Parcel.obtain();
		parcel.writeInterfaceToken(descriptor);
		return parcel;
	}

	protected final void transactRequest(final int command, final Parcel request)
		throws RemoteException
	{
		final Parcel reply = Parcel.obtain();
		try
		{
			remote.transact(command, request, reply, 0);
			// Rethrows any exception the remote side wrote into the reply; the reply is recycled
			// right after, so callers get no reply data back.
			reply.readException();
		}
		finally
		{
			request.recycle();
			reply.recycle();
		}
	}

	@Override
	public IBinder asBinder()
	{
		return remote;
	}
}
