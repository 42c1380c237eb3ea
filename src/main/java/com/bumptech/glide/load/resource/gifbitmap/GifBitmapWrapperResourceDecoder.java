/*
 * Decodes an ImageVideoWrapper into a GifBitmapWrapper that holds either an animated GIF resource
 * or a single bitmap resource. The public decode borrows a byte array from the shared
 * ByteArrayPool and passes it to the private decode, which picks a path. With a stream,
 * decodeStream buffers it over that array, reads the image type from the header, and tries the GIF
 * decoder before the bitmap decoder. Without a stream, the bitmap decoder gets the source as is.
 */
package com.bumptech.glide.load.resource.gifbitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteArrayPool;

import java.io.IOException;
import java.io.InputStream;

public class GifBitmapWrapperResourceDecoder implements ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> {
    /**
     * Shared by every instance made with the public constructor; neither default object has
     * fields, so sharing them carries no state between decoders.
     */
    private static final ImageTypeParser DEFAULT_PARSER = new ImageTypeParser();
    private static final BufferedStreamFactory DEFAULT_STREAM_FACTORY = new BufferedStreamFactory();
    private final BitmapPool bitmapPool;
    private final ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder;
    private final ResourceDecoder<InputStream, GifDrawable> gifDecoder;
    /**
     * Not final because getId builds it on first call and then caches it.
     */
    private String id;
    private final ImageTypeParser parser;
    private final BufferedStreamFactory streamFactory;

    /**
     * ImageHeaderParser reads bytes from the stream to find the type, so the caller has to mark
     * before and reset after parse.
     */
    static class ImageTypeParser {
        ImageTypeParser() {
        }

        public ImageHeaderParser.ImageType parse(InputStream is) throws IOException {
            return new ImageHeaderParser(is).getType();
        }
    }

    static class BufferedStreamFactory {
        BufferedStreamFactory() {
        }

        public InputStream build(InputStream is, byte[] buffer) {
            return new RecyclableBufferedInputStream(is, buffer);
        }
    }

    public GifBitmapWrapperResourceDecoder(ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder, ResourceDecoder<InputStream, GifDrawable> gifDecoder, BitmapPool bitmapPool) {
        this(bitmapDecoder, gifDecoder, bitmapPool, DEFAULT_PARSER, DEFAULT_STREAM_FACTORY);
    }

    /**
     * Package-private so code in the same package can supply its own parser and stream factory in
     * place of the shared defaults.
     */
    GifBitmapWrapperResourceDecoder(ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder, ResourceDecoder<InputStream, GifDrawable> gifDecoder, BitmapPool bitmapPool, ImageTypeParser parser, BufferedStreamFactory streamFactory) {
        this.bitmapDecoder = bitmapDecoder;
        this.gifDecoder = gifDecoder;
        this.bitmapPool = bitmapPool;
        this.parser = parser;
        this.streamFactory = streamFactory;
    }

    @Override
    public Resource<GifBitmapWrapper> decode(ImageVideoWrapper source, int width, int height) throws IOException {
        GifBitmapWrapper wrapper;
        // The array is borrowed for the whole call and returned in the finally block even when
        // decoding throws, so the buffered stream built on it must not be used once this method
        // returns.
        ByteArrayPool defaultPool = ByteArrayPool.get();
        byte[] tempBytes = defaultPool.getBytes();
        try {
            wrapper = decode(source, width, height, tempBytes);
            return wrapper != null ? new GifBitmapWrapperResource(wrapper) : null;
        } finally {
            defaultPool.releaseBytes(tempBytes);
        }
    }

    @Override
    public String getId() {
        // The GIF decoder's id comes first: for example, ids "a" and "b" give "ab".
        if (this.id == null) {
            this.id = this.gifDecoder.getId() + this.bitmapDecoder.getId();
        }
        return this.id;
    }

    private GifBitmapWrapper decode(ImageVideoWrapper source, int width, int height, byte[] bytes) throws IOException {
        // A null stream skips type detection entirely and hands the whole wrapper to the bitmap
        // decoder.
        if (source.getStream() != null) {
            return decodeStream(source, width, height, bytes);
        }
        return decodeBitmapWrapper(source, width, height);
    }

    private GifBitmapWrapper decodeGifWrapper(InputStream is, int width, int height) throws IOException {
        Resource<GifDrawable> gifResource = this.gifDecoder.decode(is, width, height);
        if (gifResource == null) {
            return null;
        }
        GifDrawable gifData = gifResource.get();
        // Only two or more frames stay a GIF. A frame count of 1 becomes a plain BitmapResource of
        // the first frame, backed by the bitmap pool.
        if (gifData.getFrameCount() > 1) {
            return new GifBitmapWrapper(null, gifResource);
        }
        return new GifBitmapWrapper(new BitmapResource(gifData.getFirstFrame(), this.bitmapPool), null);
    }

    private GifBitmapWrapper decodeBitmapWrapper(ImageVideoWrapper source, int width, int height) throws IOException {
        Resource<Bitmap> bitmapResource = this.bitmapDecoder.decode(source, width, height);
        return bitmapResource != null ? new GifBitmapWrapper(bitmapResource, null) : null;
    }

    private GifBitmapWrapper decodeStream(ImageVideoWrapper source, int width, int height, byte[] bytes) throws IOException {
        GifBitmapWrapper result = null;
        InputStream bis = this.streamFactory.build(source.getStream(), bytes);
        // Read the header, then rewind so the decoders see the whole stream
        bis.mark(2048);
        // By the InputStream mark contract, the reset below is only guaranteed if the parser reads
        // no more than 2048 bytes.
        ImageHeaderParser.ImageType type = this.parser.parse(bis);
        bis.reset();
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = decodeGifWrapper(bis, width, height);
        }
        // Null here covers both a type other than GIF and a GIF the GIF decoder returned nothing
        // for. In both cases the bitmap decoder gets the buffered stream together with the
        // source's file descriptor.
        if (result == null) {
            return decodeBitmapWrapper(new ImageVideoWrapper(bis, source.getFileDescriptor()), width, height);
        }
        return result;
    }
}
