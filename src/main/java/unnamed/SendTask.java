/*
 * Runnable that sends one prepared query string through ReportSender to ErrorReporter's shared
 * base URL, passing 15000.
 */
package unnamed;

final class SendTask implements Runnable
{
  final ErrorReporter reporter;
  final String url;
  
  SendTask(final ErrorReporter reporter2, final String url2) {
    this.reporter =reporter2;
    this.url=url2;
  }
  
  @Override
  public final void run() 
  {
    ReportSender.sendGet(ErrorReporter.baseUrl, this.url, 15000);
  }
}
