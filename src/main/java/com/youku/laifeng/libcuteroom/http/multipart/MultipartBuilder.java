package com.youku.laifeng.libcuteroom.http.multipart;

import java.util.Map;
import java.util.UUID;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The body of a form-data upload of the older http client, on OkHttp's multipart builder with a
 * boundary of its own. OkHttp writes that boundary before each part, so opening a field's parts
 * (addBoundary) writes nothing more, and the fields are the parts added (setFormData only names them).
 */
public class MultipartBuilder {
    private final String boundary = UUID.randomUUID().toString();
    private final MultipartBody.Builder builder = new MultipartBody.Builder(boundary);

    public MultipartBuilder setType(MediaType type) {
        builder.setType(type);
        return this;
    }

    public MultipartBuilder setFormData(Map<String, Object> formData) {
        return this;
    }

    public String getBoundary() {
        return boundary;
    }

    public MultipartBuilder addBoundary(String boundary, String name) {
        return this;
    }

    public MultipartBuilder addPart(RequestBody body) {
        builder.addPart(body);
        return this;
    }

    public MultipartBuilder addPart(Headers headers, RequestBody body) {
        builder.addPart(headers, body);
        return this;
    }

    public RequestBody build() {
        return builder.build();
    }
}
