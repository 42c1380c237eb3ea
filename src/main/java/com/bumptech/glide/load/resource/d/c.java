package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.i;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

public class c implements com.bumptech.glide.load.d<com.bumptech.glide.load.b.f, com.bumptech.glide.load.resource.d.a_2> {
    private static final b a = new b();
    private static final a_2 b = new a_2();
    private final com.bumptech.glide.load.engine.a.c e;
    private final com.bumptech.glide.load.d<com.bumptech.glide.load.b.f, Bitmap> c;
    private final com.bumptech.glide.load.d<InputStream, com.bumptech.glide.load.resource.c.b> d;
    private String h;
    private final b f;
    private final a_2 g;

    static class b {
        b() {
        }

        public ImageHeaderParser.ImageType a(InputStream is) throws IOException {
            return new ImageHeaderParser(is).b();
        }
    }

    static class a_2 {
        a_2() {
        }

        public InputStream a(InputStream is, byte[] buffer) {
            return new RecyclableBufferedInputStream(is, buffer);
        }
    }

    public c(com.bumptech.glide.load.d<com.bumptech.glide.load.b.f, Bitmap> bitmapDecoder, com.bumptech.glide.load.d<InputStream, com.bumptech.glide.load.resource.c.b> gifDecoder, com.bumptech.glide.load.engine.a.c bitmapPool) {
        this(bitmapDecoder, gifDecoder, bitmapPool, a, b);
    }

    c(com.bumptech.glide.load.d<com.bumptech.glide.load.b.f, Bitmap> bitmapDecoder, com.bumptech.glide.load.d<InputStream, com.bumptech.glide.load.resource.c.b> gifDecoder, com.bumptech.glide.load.engine.a.c bitmapPool, b parserFactory, a_2 streamFactory) {
        this.c = bitmapDecoder;
        this.d = gifDecoder;
        this.e = bitmapPool;
        this.f = parserFactory;
        this.g = streamFactory;
    }

    @Override
    public i<com.bumptech.glide.load.resource.d.a_2> a(com.bumptech.glide.load.b.f source, int width, int height) throws IOException {
        com.bumptech.glide.load.resource.d.a_2 wrapper;
        com.bumptech.glide.h.a_2 defaultPool = com.bumptech.glide.h.a_2.a();
        byte[] tempBytes = defaultPool.b();
        try {
            wrapper = a(source, width, height, tempBytes);
            return wrapper != null ? new com.bumptech.glide.load.resource.d.b(wrapper) : null;
        } finally {
            defaultPool.a(tempBytes);
        }
    }

    @Override
    public String a() {
        if (this.h == null) {
            this.h = this.d.a() + this.c.a();
        }
        return this.h;
    }

    private com.bumptech.glide.load.resource.d.a_2 a(com.bumptech.glide.load.b.f source, int width, int height, byte[] bytes) throws IOException {
        if (source.a() != null) {
            return b(source, width, height, bytes);
        }
        return b(source, width, height);
    }

    private com.bumptech.glide.load.resource.d.a_2 a(InputStream is, int width, int height) throws IOException {
        i<com.bumptech.glide.load.resource.c.b> gifResource = this.d.a(is, width, height);
        if (gifResource == null) {
            return null;
        }
        com.bumptech.glide.load.resource.c.b gifData = gifResource.b();
        if (gifData.e() > 1) {
            return new com.bumptech.glide.load.resource.d.a_2(null, gifResource);
        }
        return new com.bumptech.glide.load.resource.d.a_2(new com.bumptech.glide.load.resource.bitmap.c(gifData.b(), this.e), null);
    }

    private com.bumptech.glide.load.resource.d.a_2 b(com.bumptech.glide.load.b.f source, int width, int height) throws IOException {
        i<Bitmap> bitmapResource = this.c.a(source, width, height);
        return bitmapResource != null ? new com.bumptech.glide.load.resource.d.a_2(bitmapResource, null) : null;
    }

    private com.bumptech.glide.load.resource.d.a_2 b(com.bumptech.glide.load.b.f source, int width, int height, byte[] bytes) throws IOException {
        com.bumptech.glide.load.resource.d.a_2 result = null;
        InputStream bis = this.g.a(source.a(), bytes);
        // Read the header, then rewind so the decoders see the whole stream
        bis.mark(2048);
        ImageHeaderParser.ImageType type = this.f.a(bis);
        bis.reset();
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = a(bis, width, height);
        }
        if (result == null) {
            return b(new com.bumptech.glide.load.b.f(bis, source.b()), width, height);
        }
        return result;
    }
}
