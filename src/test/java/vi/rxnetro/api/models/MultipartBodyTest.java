/*
 * Builds a MultipartBody from a 1000-byte temporary file and one text field. Checks the total
 * length and that each part is keyed and sized as expected.
 */
package vi.rxnetro.api.models;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;

public class MultipartBodyTest {

    @Test
    public void filePartsAreNamedWithTheFileNameAndSizesAddUp() throws Exception {
        File file = File.createTempFile("room", ".jpg");
        file.deleteOnExit();
        Files.write(file.toPath(), new byte[1000]);
        HashMap<String, String> params = new HashMap<>();
        params.put("note", "abc");

        MultipartBody body = new MultipartBody(file, "photo", params);

        // 1003 is the 1000 file bytes plus the 3 bytes of "abc".
        assertEquals(1003, body.getContentLength());
        assertEquals(2, body.getBodyHashMap().size());
        // The file part's key is the field name followed by the quoted file name, spliced into the
        // part's header text.
        assertEquals(1000, body.getBodyHashMap().get("photo\"; filename=\"" + file.getName()).contentLength());
        assertEquals(3, body.getBodyHashMap().get("note").contentLength());
    }
}
