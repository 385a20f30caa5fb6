/*
 * Builds the report address from host, port and path, opens an HTTP connection to it and posts a
 * form body. Each written body is counted against a daily and a monthly cap. Callers take a
 * connection from openConnection and pass it to sendRequest, with a body built from buildMessage
 * and getExtraParams. The counters and lastSent belong to one instance, so the caps count only
 * that object's posts.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

// Posts usage reports to a report server, at most maxPerDay a day and
// maxPerMonth a month from one client
public class HttpReportClient{
	private final String host;		// the report server
	private final String URLString;	// the page the reports come from
	private final int port;
	private final String url;		// the report's path on the server
	private final int maxPerDay, maxPerMonth;
	private final String appName;	// sent along with every report
	/**
	 * Stays null until the first body is written, which makes the first call reset both counters.
	 */
	private LocalDate lastSent;
	private int sentToday, sentThisMonth;

	public HttpReportClient(String host, String URLString, int port, String url,
			int maxPerDay, int maxPerMonth, String appName) {
		this.host=host;
		this.URLString=URLString;
		this.port=port;
		this.url=url;
		this.maxPerDay=maxPerDay;
		this.maxPerMonth=maxPerMonth;
		this.appName=appName;
	}
	// the report address; without the port, the scheme's own is meant
	public URL buildUrl(boolean withPort) {
		try {
			return new URL("http",host,withPort ? port : -1,url);
		} catch (MalformedURLException mue) {
			throw new IllegalArgumentException(mue);
		}
	}
	public HttpURLConnection openConnection() {
		try {
			// Always uses the configured port, and opening the connection does not contact the
			// server yet.
			return (HttpURLConnection)buildUrl(true).openConnection();
		} catch (IOException ioe) {
			throw new UncheckedIOException(ioe);
		}
	}
	// posts the form body and returns the server's answer; null when this
	// day's or month's reports are used up, or the post failed
	public String sendRequest(HttpURLConnection connection, String body) {
		LocalDate today=LocalDate.now();
		// equals(null) is false, so the first call also zeroes the day count.
		if (!today.equals(lastSent)) sentToday=0;
		// Comparing the first day of each month detects a new month, so the last day of one month
		// and the first day of the next reset the month count.
		if (lastSent==null || !today.withDayOfMonth(1).equals(lastSent.withDayOfMonth(1)))
			sentThisMonth=0;
		// The caps are checked before any I/O, so a capped call leaves the connection untouched,
		// and a cap of 0 blocks every report.
		if (sentToday>=maxPerDay || sentThisMonth>=maxPerMonth) return null;
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			try (OutputStream out=connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			// Counting starts once the body is written and before the answer is read, so a post
			// whose reply fails still uses up one report for the day and one for the month.
			lastSent=today;
			sentToday++;
			sentThisMonth++;
			try (InputStream in=connection.getInputStream()) {
				return new String(in.readAllBytes(),StandardCharsets.UTF_8);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return null;
		}
	}
	// the report text, before it is encrypted
	public String buildMessage(int ndecays, boolean hasLM, int mult) {
		// Only ints and a boolean go in, so no value needs form encoding.
		return "ndecays=" + ndecays + "&hasLM=" + hasLM + "&mult=" + mult;
	}
	// the form fields sent beside the message and its hash
	public String getExtraParams() {
		// Both values are form-encoded, so an & or = in the page address or app name cannot split
		// a field.
		return "page=" + URLEncoder.encode(URLString,StandardCharsets.UTF_8)
				+ "&app=" + URLEncoder.encode(appName,StandardCharsets.UTF_8);
	}
}
