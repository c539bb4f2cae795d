/*
 * Binder interface whose nested stub registers itself with RemoteStub under one fixed descriptor
 * string.
 */
package app.dynamic;

import android.os.IInterface;

import app.ipc.RemoteStub;

public interface ObjectWrapper extends IInterface
{
	static class ObjectWrapperStub extends RemoteStub implements ObjectWrapper
	{
		public ObjectWrapperStub()
		{
			super("com.google.android.gms.dynamic.IObjectWrapper");
		}
	}
}
