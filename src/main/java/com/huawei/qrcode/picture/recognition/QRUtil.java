/*
 * Reads a QR code from an image, given either as a file path or as a content URI, and returns its
 * text or null. Each public entry point first decodes a downsampled copy of the image and passes
 * it to the ZXing QR reader. It recycles that copy, and only if no text came back does it decode
 * the image again at full resolution in ARGB_4444 and try once more. The path and URI variants
 * share the same decode and recycle helpers and differ only in how they load bitmaps. The decode
 * errors, I/O errors and out-of-memory errors caught here are logged and turned into null rather
 * than thrown.
 */
package com.huawei.qrcode.picture.recognition;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.huawei.qrcode.util.LogC;
import com.huawei.qrcode.util.LogX;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Holds only static methods and no fields, so calls share no state beyond the bitmaps each one
 * creates and recycles.
 */
public class QRUtil
{
    /**
     * Returns the decoded text, or null when the path is null or empty or when neither pass finds
     * a code. An empty string from the reader also counts as a miss and triggers the full-size
     * retry.
     */
    public static String decodeBitmap(String bitmapPath)
    {
        if (TextUtils.isEmpty(bitmapPath))
        {
            LogX.e("QRUtil decodeBitmap bitmapPath is null.", false);
            return null;
        }
        else
        {
            // The sampled pass runs first because it needs less memory, and its bitmap is recycled
            // before the full-size one is allocated, so the two never sit in memory together.
            Bitmap bitmap = getSampledBitmap(bitmapPath);
            String qrCode = decode(bitmap);
            recycleBitmap(bitmap);
            if (TextUtils.isEmpty(qrCode))
            {
                LogX.e("QRUtil decodeBitmap qrCode is null, keep on recognition.", false);
                // Retries at full resolution, since downsampling can blur the modules of a small
                // or dense code. If this load also fails, decode receives null and the method
                // returns null.
                Bitmap bitmap2 = getFullSizeBitmap(bitmapPath);
                qrCode = decode(bitmap2);
                recycleBitmap(bitmap2);
            }
            return qrCode;
        }
    }
    
    /**
     * Runs one ZXing QR decode and returns the text. It returns null for a null bitmap, no code
     * found, a malformed or checksum-failing code, or running out of memory. The bitmap is only
     * read here; recycling it is left to the caller.
     */
    private static String decode(Bitmap bitmap)
    {
        String qrCode = null;
        if (bitmap == null)
        {
            LogX.e("QRUtil decode bitmap is null.", false);
        }
        else
        {
            try
            {
                Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
                // Tells the reader which character encoding to use for the code's byte content.
                hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
                RGBLuminanceSource source = new RGBLuminanceSource(bitmap);
                // HybridBinarizer turns the luminance source into black and white pixels using
                // local thresholds, which copes with uneven lighting better than one global
                // threshold.
                BinaryBitmap binaryBitmap = new BinaryBitmap(
                        new HybridBinarizer(source));
                QRCodeReader reader = new QRCodeReader();
                Result result = reader.decode(binaryBitmap, hints);
                if (result != null)
                {
                    qrCode = result.getText();
                }
                else
                {
                    LogX.d("QRUtil decode result is null.", false);
                }
            }
            catch (NotFoundException e)
            {
                LogC.e("QRUtil decode NotFoundException: ", e, false);
            }
            catch (FormatException e)
            {
                LogC.e("QRUtil decode FormatException: ", e, false);
            }
            catch (Resources.NotFoundException e)
            {
                LogC.e("QRUtil decode NotFoundException: ", e, false);
            }
            catch (ChecksumException e)
            {
                LogC.e("QRUtil decode ChecksumException: ", e, false);
            }
            catch (OutOfMemoryError e)
            {
                LogC.e("QRUtil decode OutOfMemoryError: ", e, false);
            }
        }
        return qrCode;
    }
    
    /**
     * URI counterpart of the path entry point. A null context or URI returns null at once;
     * otherwise the same sampled-then-full-size sequence follows.
     */
    public static String decodeBitmap(Context context, Uri imageUri)
    {
        if (context == null)
        {
            LogX.e("QRUtil decodeBitmap context is null.", false);
            return null;
        }
        else
        {
            if (imageUri == null)
            {
                LogX.e("QRUtil decodeBitmap uri is null.", false);
                return null;
            }
            else
            {
                Bitmap bitmap = getSampledBitmapByUri(context, imageUri);
                String qrCode = decode(bitmap);
                recycleBitmap(bitmap);
                if (TextUtils.isEmpty(qrCode))
                {
                    LogX.d("QRUtil decodeBitmap by uri qrCode is null, keep on recognition.", false);
                    Bitmap bitmap2 = getFullSizeBitmapByUri(context, imageUri);
                    qrCode = decode(bitmap2);
                    recycleBitmap(bitmap2);
                }
                return qrCode;
            }
        }
    }
    
    /**
     * Picks a sample size from the image height alone, so the width plays no part. A 1199 pixel
     * tall image gives 1199 / 400 = 2 by integer division. Returns null when the file cannot be
     * decoded.
     */
    private static Bitmap getSampledBitmap(String bitmapPath)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置为true，获取图片参数信息。
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bitmapPath, options);
        // Any height below 400, including a non-positive one left by a failed bounds pass, gives 0
        // here and is clamped to 1 below.
        options.inSampleSize = options.outHeight / 400;
        if (options.inSampleSize <= 0)
        {
            options.inSampleSize = 1;
        }
        // 设置为false，获取真实图片数据。
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(bitmapPath, options);
    }
    
    /**
     * Loads the whole image without sampling in ARGB_4444, which stores each pixel in two bytes,
     * half of ARGB_8888, to lower the memory cost of the full-resolution retry.
     */
    private static Bitmap getFullSizeBitmap(String bitmapPath)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(bitmapPath, options);
    }
    
    /**
     * Reads the URI twice: once to learn the image size without allocating pixels, and once to
     * decode the sampled bitmap. Returns null for a null URI or context, a stream that cannot be
     * opened, an I/O error or running out of memory.
     */
    private static Bitmap getSampledBitmapByUri(Context mContext, Uri imageUri)
    {
        Bitmap bitmap = null;
        if (imageUri == null)
        {
            LogX.d("QRUtil getSampledBitmapByUri uri is null.", false);
        }
        else
        {
            if (mContext != null)
            {
                InputStream stream = null;
                try
                {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    
                    stream = mContext.getApplicationContext().getContentResolver()
                            .openInputStream(imageUri);
                    
                    if (stream == null)
                    {
                        LogX.d("QRUtil getSampledBitmapByUri stream is null.", false);
                        return bitmap;
                    }
                    // With inJustDecodeBounds set, this call only fills outWidth and outHeight in
                    // opts and returns no bitmap.
                    BitmapFactory.decodeStream(stream, null, opts);

                    stream.close();
                    // Clearing the reference keeps the finally block from closing the already
                    // closed stream again if the reopen throws.
                    stream = null;
                    // The stream was consumed by the bounds pass, so open it again for the real decode.
                    stream = mContext.getApplicationContext().getContentResolver()
                            .openInputStream(imageUri);
                    if (stream == null)
                    {
                        LogX.d("QRUtil getSampledBitmapByUri stream is null.", false);
                        return bitmap;
                    }
                    // Same height rule as getSampledBitmap: a 2000 pixel tall image gives 5, and
                    // anything under 400 pixels tall gives 0, which is clamped to 1.
                    opts.inSampleSize = opts.outHeight / 400;
                    if (opts.inSampleSize <= 0)
                    {
                        opts.inSampleSize = 1;
                    }
                    // Switches from a bounds-only pass to a real decode; opts still carries the
                    // sample size set just above.
                    opts.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeStream(stream, null, opts);
                }
                catch (IOException e)
                {
                    LogX.e("QRUtil getSampledBitmapByUri IOException==: ", e, false);
                }
                catch (OutOfMemoryError e)
                {
                    LogX.e("QRUtil getSampledBitmapByUri IOException: ", e, false);
                }
                finally
                {
                    // Closes whichever stream is still open on every exit from the try, whether it
                    // succeeds or fails.
                    if (stream != null)
                    {
                        try
                        {
                            stream.close();
                        }
                        catch (IOException e)
                        {
                            LogX.e("QRUtil getSampledBitmapByUri IOException: ", e, false);
                        }
                    }
                }
            }
            else
            {
                LogX.d("QRUtil getSampledBitmapByUri mContext is null.", false);
            }
        }
        return bitmap;
    }
    
    /**
     * Single-pass counterpart of getFullSizeBitmap for URIs. It yields null on any open or decode
     * failure, including running out of memory.
     */
    private static Bitmap getFullSizeBitmapByUri(Context mContext, Uri imageUri)
    {
        Bitmap bitmap = null;
        if (mContext == null)
        {
            LogX.e("QRUtil getFullSizeBitmapByUri mContext is null.", false);
        }
        else
        {
            if (imageUri != null)
            {
                InputStream stream = null;
                try
                {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
                    opts.inPurgeable = true;
                    opts.inInputShareable = true;
                    opts.inJustDecodeBounds = false;
                    stream = mContext.getApplicationContext().getContentResolver()
                            .openInputStream(imageUri);
                    // A null stream ends the load with a null bitmap, and the finally block has
                    // nothing to close.
                    if (stream == null)
                    {
                        LogX.d("QRUtil getFullSizeBitmapByUri stream is null.", false);
                        return bitmap;
                    }
                    // Decodes straight from the single stream, since no bounds pass is needed when
                    // no sample size is computed.
                    bitmap = BitmapFactory.decodeStream(stream, null, opts);
                }
                catch (IOException e)
                {
                    LogX.e("QRUtil getFullSizeBitmapByUri IOException--: ", e, false);
                }
                catch (OutOfMemoryError e)
                {
                    LogX.e("QRUtil getFullSizeBitmapByUri OutOfMemoryError: ", e, false);
                }
                finally
                {
                    if (stream != null)
                    {
                        try
                        {
                            stream.close();
                        }
                        catch (IOException e)
                        {
                            LogX.e("QRUtil getFullSizeBitmapByUri IOException: ", e, false);
                        }
                    }
                }
            }
            else
            {
                LogX.d("QRUtil getFullSizeBitmapByUri uri is null.", false);
            }
        }
        return bitmap;
    }
    
    /**
     * Frees the bitmap's pixel memory at once instead of waiting for garbage collection. A null
     * bitmap from a failed load is skipped, and a recycled bitmap must not be used afterwards.
     */
    private static void recycleBitmap(Bitmap bitmap)
    {
        if (bitmap != null)
        {
            bitmap.recycle();
        }
    }
}
