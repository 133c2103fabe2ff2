package com.galmerel.tourguide.http;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传图片: multipart/form-data, 文本字段 sso 和文件字段 file, 返回服务器的 json 结果(data 为图片地址)
 */
public class ImageUploadTask extends AsyncTask<String, Void, String> {

    private static final String BOUNDARY = "----TourGuideBoundary" + System.currentTimeMillis();
    private static final String LINE_END = "\r\n";

    private final UploadCallback callback;
    private final String url;
    private final String sso;

    public interface UploadCallback {
        void onUploaded(String response);
    }

    public ImageUploadTask(UploadCallback callback, String url, String sso) {
        this.callback = callback;
        this.url = url;
        this.sso = sso;
    }

    /**
     * @return 服务器返回内容, 失败时为 null
     */
    @Override
    protected String doInBackground(String... paths) {
        HttpURLConnection connection = null;
        try {
            File file = new File(paths[0]);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(("--" + BOUNDARY + LINE_END
                    + "Content-Disposition: form-data; name=\"sso\"" + LINE_END + LINE_END
                    + sso + LINE_END
                    + "--" + BOUNDARY + LINE_END
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
                    + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            in.close();
            out.write((LINE_END + "--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream response = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            while ((length = response.read(buffer)) != -1) {
                result.write(buffer, 0, length);
            }
            response.close();
            return result.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (callback != null) {
            callback.onUploaded(response);
        }
    }
}
