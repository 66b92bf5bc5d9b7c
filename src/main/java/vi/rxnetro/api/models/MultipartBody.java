/*
 * Turns files and string parameters into a map of OkHttp request bodies keyed by part name, and
 * tallies their combined size. Both constructors reach getMultipartBody, the single-file one by
 * first wrapping its file in a one-entry map. The map and contentLength are set on the instance
 * when it is built.
 */
package vi.rxnetro.api.models;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MultipartBody {

    public static final String MEDIA_TYPE = "multipart/form-data";
    /**
     * Running total of file lengths in bytes plus parameter string lengths, added to while the map
     * is built.
     */
    long contentLength;
    HashMap<String, RequestBody> bodyHashMap;

    public MultipartBody(File file, String name, HashMap<String, String> params) {
        bodyHashMap = create(file, name, params);
    }

    public MultipartBody(HashMap<String, File> files, HashMap<String, String> params) {
        bodyHashMap = create(files, params);
    }

    private HashMap<String, RequestBody> create(File file, String name, HashMap<String, String> params) {
        HashMap<String, File> hashMap = new HashMap<>();
        hashMap.put(name, file);
        return create(hashMap, params);
    }

    private HashMap<String, RequestBody> create(HashMap<String, File> files, HashMap<String, String> params) {
        return getMultipartBody(files, params);
    }

    private HashMap<String, RequestBody> getMultipartBody(HashMap<String, File> files, HashMap<String, String> params) {
        //Build a multiple body for one request
        HashMap<String, RequestBody> bodyHashMap = new HashMap<>();
        for (String key : files.keySet()) {
            contentLength += files.get(key).length();
            RequestBody requestBody = RequestBody.create(MediaType.parse(MEDIA_TYPE), files.get(key));
            // The file name is folded into the key, so key photo with file a.jpg gives the key
            // photo"; filename="a.jpg.
            bodyHashMap.put(key + "\"; filename=\"" + files.get(key).getName(), requestBody);
        }
        for (String key : params.keySet()) {
            contentLength += params.get(key).length();
            bodyHashMap.put(key, RequestBody.create(MediaType.parse(MEDIA_TYPE), params.get(key)));
        }
        return bodyHashMap;
    }

    public HashMap<String, RequestBody> getBodyHashMap() {
        return bodyHashMap;
    }

    public long getContentLength() {
        return contentLength;
    }
}
