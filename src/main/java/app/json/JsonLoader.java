/*
 * Runs an ApiRequest's send through a UserTask and reports the request back to a JsonCallback,
 * behind a cancelable progress dialog whose message is the url field when that field is non-null.
 * start stores the request in a shared field, and the task reads that field both when sending and
 * when reporting.
 */
package app.json;

import android.content.Context;
import android.content.DialogInterface;

import app.farm.api.ApiRequest;
import app.log.Logger;
import app.ui.DialogHelper;

import task.UserTask;

public class JsonLoader {

	ApiRequest response;
	ParseJsonTask task;
	Context context;

	JsonCallback callback;
	String url;

	public JsonLoader(Context context, JsonCallback callback, String url){
		this.context = context;
		this.callback = callback;
		this.url = url;
	}

	public void start(ApiRequest response){
		this.response = response;

		// A new task starts only when none exists or the previous one has finished; otherwise the
		// field is still replaced, and the running task uses whichever request it holds when it
		// next reads it.
		if(task == null || task.getStatus() == UserTask.Status.FINISHED){
			task = (ParseJsonTask) new ParseJsonTask().execute(new Object());
		}
	}

	public class ParseJsonTask extends UserTask<Object, Object, Integer>{
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (url != null) {
				DialogHelper.showProgress(context, url, new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						DialogHelper.dismissProgress();
						if(callback != null)
							callback.onCancel();
						task.cancel(true);
					}
				});
			}
		}

		@Override
		public void onPostExecute(Integer result) {
			super.onPostExecute(result);

			try {
				if(callback != null)
					callback.onResult(response);
			}
			catch (Exception e){
				// Callback exceptions are only logged, so the progress dialog below is still
				// dismissed.
				Logger.logError("---- ParseJSONTask dangling listener e:"+e.toString());
			}
			if (url != null) {
				DialogHelper.dismissProgress();
			}
		}

		@Override
		public void onProgressUpdate(Object... values) {
			callback.onProgress(values);
		}

		@Override
		public Integer doInBackground(Object... params) {
			response.send();
			return null;
		}
	}
}
