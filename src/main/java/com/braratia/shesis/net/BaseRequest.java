package com.braratia.shesis.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.listener.Listener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's requests: form parameters in mParams, and a body that subclasses may write
 * themselves (writeBody) when hasBody() says there is one.
 */
public abstract class BaseRequest<T> extends Request<T> {

    protected Map<String, String> mParams = new HashMap<String, String>();
    private boolean mWritingBody;

    public BaseRequest(int method, String url, final Listener listener) {
        super(method, url, error -> {
            if (listener != null) {
                listener.onFinish();
                listener.onError(error);
            }
        });
    }

    public void addParam(String key, String value) {
        mParams.put(key, value);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    public boolean hasBody() {
        return mParams != null && mParams.size() > 0;
    }

    /**
     * Writes the body; by default the form-encoded parameters.
     */
    public void writeBody(OutputStream outputStream) throws AuthFailureError, IOException {
        byte[] body = super.getBody();
        if (body != null) {
            outputStream.write(body);
        }
    }

    /**
     * The bytes writeBody produces. While writeBody runs, this gives the plain form body, which
     * is what an overriding writeBody gets from super.getBody().
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        if (mWritingBody || !hasBody()) {
            return super.getBody();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mWritingBody = true;
        try {
            writeBody(out);
        } catch (IOException e) {
            throw new AuthFailureError("cannot write the request body", e);
        } finally {
            mWritingBody = false;
        }
        return out.toByteArray();
    }
}
