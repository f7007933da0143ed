/*
 * Carries one AnalyticsTask run's drained events and HTTP status from the worker thread to
 * onPostExecute. statusCode stays 0 until runRequest sets it.
 */
package jp.co.talmetec.tracker;

import java.util.List;

final class TaskResult {

  List      events;
  int      statusCode;
  final AnalyticsTask task;

  TaskResult(AnalyticsTask task) {
    this.task = task;
  }

  public final int getStatusCode() {
    return this.statusCode;
  }
}
