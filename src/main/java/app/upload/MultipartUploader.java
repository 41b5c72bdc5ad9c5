package app.upload;

import app.comments.handlers.AddCommentCallback;
import logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/**
 * Provides an easy way to upload multipart form data, such as files and images,
 * to a web server using HttpURLConnection.
 */
public final class MultipartUploader {
	
	public interface ProgressListener {
		
	}
	
	public final PrintWriter writer;
	
	public final OutputStream outputStream;
	
	public final String boundary;
	
	public final HttpURLConnection connection;
	
	/**
	 * This constructor initializes a new HTTP POST request with content type is
	 * set to multipart/form-data.
	 * @param target the URL to hit in the request.
	 * @param useChunkedMode specifies whether data should be uploaded in chunked streaming mode or not.
	 * @param headers specifies optional request headers along with their values.
	 * @throws IOException thrown to indicate that an I/O error of some sort has occurred.
	 */
	public MultipartUploader(URL target, boolean useChunkedMode, Map<String, String> headers) throws IOException {
		// The boundary is derived from the current time, e.g. 1700000000000 gives 27 dashes
		// followed by those digits.
		boundary = "---------------------------" + System.currentTimeMillis();
		connection = (HttpURLConnection) target.openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(10000);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Accept-Charset", "UTF-8");
		connection.setRequestProperty("Content-Type","multipart/form-data; boundary=" + boundary);
		connection.setUseCaches(false);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		if(useChunkedMode){
			// Chunked mode must be set before the output stream is opened below, which also fixes
			// the request headers.
			connection.setChunkedStreamingMode(32768);
		}
		if(headers != null) {
			for(String name : headers.keySet()) {
				final String value = headers.get(name);
				connection.setRequestProperty(name, value);
			}
		}
		// Opening the output stream starts the request, so all properties must be set above this
		// point.
		outputStream = connection.getOutputStream();
        // Auto-flush is on, but only println-style calls trigger it; append calls rely on the
        // explicit flushes.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, "UTF-8"), true);
	}
	
	/**
	 * Adds a file to be uploaded with the request.
	 * @param fieldName the name of the field containing the upload file.
	 * @param uploadFileName the name of the file as it is to be displayed.
	 * @param dataStream the data stream of the file to be uploaded.
	 * @param listener the optional callback to report progress of upload.
	 * @param flush true to append <b>"\r\n"</b> to output.
	 * @throws IOException thrown to indicate that an I/O error of some sort has occurred.
	 */
	public void writeFilePart(String fieldName, String uploadFileName, InputStream dataStream,
							  ProgressListener listener, boolean flush) throws IOException {
		writer.append("--").append(boundary).append("\r\n");
		writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
			             .append("\"; filename=\"").append(uploadFileName).append("\"").append("\r\n");
        writer.append("Content-Type: ").append(URLConnection.guessContentTypeFromName(uploadFileName)).append("\r\n");
        writer.append("Content-Transfer-Encoding: binary").append("\r\n");
        writer.append("\r\n");
        // Part headers must reach the stream before raw bytes are written to outputStream
        // directly, or they would come out after the file data.
        writer.flush();
        outputStream.flush();
        try {
            final byte[] buffer = new byte[32*1024];
            // available() serves as the total size for progress; if it reports 0 the percentage
            // divides by zero and becomes infinite.
            int available = dataStream.available(), result, totalRead = 0;
			while ((result = dataStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, result);
                if (listener != null) {
                	// Any non-null listener is assumed to be an AddCommentCallback; another type
                	// throws ClassCastException, which the catch below logs.
                	AddCommentCallback progressListener = (AddCommentCallback)listener;
                	// The running total lives on the callback, so it accumulates across parts
                	// sharing one listener.
                	totalRead = progressListener.state += result;
                	progressListener.view.uploadProgress.setProgress((int) (totalRead * 100.0F / available));
                }
			}
			outputStream.flush();
        } catch (Exception ex) {
			Logger.log(ex);
			throw ex instanceof IOException ? (IOException) ex : new IOException(ex);
		}
        if (flush) {
        	writer.append("\r\n");
        }
	}
	
	/**
	 * Finishes the multipart request and returns of the {@link HttpURLConnection} object used by the
     * uploader for reading the server's responses.
	 * @return the target {@link HttpURLConnection} object.
	 * @throws IOException thrown to indicate that an I/O error of some sort has occurred.
	 */
	public HttpURLConnection finish() throws IOException {
		// Closes the last part before the terminating boundary, which ends with two dashes.
		writer.append("\r\n");
        writer.append("--").append(boundary).append("--").append("\r\n");
        // Closing the writer also closes the output stream; afterwards only the response can be
        // read.
        writer.close();
        return connection;
	}
	
	/**
	 * Disconnects the underlying connection.
	 */
	public void disconnect() {
		connection.disconnect();
	}
}
