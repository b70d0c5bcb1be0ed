// Stand-in for OkGo's FileCallback (com.lzy.okgo), not served: writes the reply body to destDir/destName.
package com.lzy.okgo.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public abstract class FileCallback extends Callback<File> {
    private final String destDir;
    private final String destName;

    public FileCallback(String destDir, String destName) {
        this.destDir = destDir;
        this.destName = destName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Exception {
        File file = new File(destDir, destName);
        file.getParentFile().mkdirs();
        // Copies without reporting download progress, which OkGo's FileCallback sends to
        // downloadProgress.
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        }
        return file;
    }
}
