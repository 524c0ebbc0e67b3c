package com.litesuits.android.async;

/**
 * Stand-in for litesuits' com.litesuits.android.async.AsyncTask: hands the work on to
 * android.os.AsyncTask, which runs doInBackground off the main thread and the other hooks on it.
 * onPostExecuteBefore runs just before onPostExecute; a cancelled task runs neither.
 */
public abstract class AsyncTask<Params, Progress, Result> {

	private final Task task = new Task();

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onPostExecuteBefore(Result result) {
	}

	protected void onPostExecute(Result result) {
	}

	/** a task runs once: a second call throws IllegalStateException */
	public final AsyncTask<Params, Progress, Result> execute(Params... params) {
		task.execute(params);
		return this;
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		return task.cancel(mayInterruptIfRunning);
	}

	/** from doInBackground: has onProgressUpdate called on the main thread */
	protected final void publishProgress(Progress... values) {
		task.publish(values);
	}

	private class Task extends android.os.AsyncTask<Params, Progress, Result> {

		@Override
		protected void onPreExecute() {
			AsyncTask.this.onPreExecute();
		}

		@Override
		protected Result doInBackground(Params... params) {
			return AsyncTask.this.doInBackground(params);
		}

		@Override
		protected void onProgressUpdate(Progress... values) {
			AsyncTask.this.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Result result) {
			onPostExecuteBefore(result);
			AsyncTask.this.onPostExecute(result);
		}

		void publish(Progress... values) {
			publishProgress(values);
		}
	}
}
