/*
 * Downloads an image from a URL on its own thread and hands it as a TextureRegion to
 * F_DownloadFinish, which a subclass overrides to receive it. The bytes are read here into a 200
 * KB buffer kept in fields. Decoding and texture creation are posted to the application thread
 * with Gdx.app.postRunnable, where libGDX graphics calls belong. A failed download calls
 * F_DownloadFinish with null on this thread, while a decode failure or a success calls it on the
 * application thread.
 */
package com.pririvia.commons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ThreadDownloadImage extends Thread{
	byte[] bytes;
	int numBytes;
	String url;
	public ThreadDownloadImage(String url) {
		this.url = url;
	}
	
	@Override
	public void run() {
		super.run();
		
		try {
			 bytes = new byte[200 * 1024]; // 200k cho ảnh cực đại 200k
		        // download returns 0 on any error, on an empty body, or when the image is larger
		        // than the buffer.
		        numBytes = download(bytes, url); //luồng download
			
			if(numBytes != 0){
				Gdx.app.postRunnable(new Runnable() {
					
					@Override
					public void run() {
						
						Pixmap pixmap;
						try {
							pixmap = new Pixmap(bytes, 0, numBytes);
						} catch (Exception e) {
							bytes = null;
							numBytes = 0;
							F_DownloadFinish(null);
							return;
						}
    					
				        //chuyên pixmap về pow of two (Đưa về bình phương của 2,...)
				        int w = pixmap.getWidth();
				        int h = pixmap.getHeight();
				        // Example: a 300 by 200 image is copied to the top-left of a 512 by 256
				        // pixmap, and the region built below crops back to 300 by 200.
				        int pw = MathUtils.nextPowerOfTwo(pixmap.getWidth());
				        int ph = MathUtils.nextPowerOfTwo(pixmap.getHeight());

				        Pixmap pixmap2 = new Pixmap(pw, ph, pixmap.getFormat());
				        pixmap2.drawPixmap(pixmap, 0, 0, 0, 0, pixmap.getWidth(), pixmap.getHeight());

				        pixmap.dispose();
				        bytes = null;
				        numBytes = 0;
				        //end pixmap
				        
                        Texture texInternet = new Texture(pixmap2);
                        // The Texture has been built from pixmap2, so pixmap2 can be freed. The
                        // Texture itself is not disposed here and belongs to whoever receives the
                        // region.
                        pixmap2.dispose();
                        texInternet.setFilter(Texture.TextureFilter.Linear,
                            Texture.TextureFilter.Linear);
                        TextureRegion trInternetImage = new TextureRegion(texInternet, 0, 0, w, h);
                        F_DownloadFinish(trInternetImage);
					}
				});
			}
			else{
				bytes = null;
		        numBytes = 0;
				F_DownloadFinish(null);
			}
		} catch (Exception e) {
			bytes = null;
	        numBytes = 0;
			F_DownloadFinish(null);
		}
		
		
	}
	
    //Tải dữ liệu từ url vào bytes, trả về số byte đã đọc hoặc 0 nếu lỗi
    private int download(byte[] bytes, String url) {
        InputStream resultIs = null;
        try {
            URL imageURL = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) imageURL.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(false);
            urlConnection.setUseCaches(true);

            urlConnection.connect();

            resultIs = urlConnection.getInputStream();
            int offset = 0;
            while (true) {
                // A full buffer is kept only if one more read reports end of stream; any extra
                // byte rejects the whole image with 0. Example: exactly 204800 bytes returns
                // 204800, and 204801 returns 0.
                if (offset == bytes.length) {
                    // bộ đệm đầy: chỉ nhận nếu không còn dữ liệu
                    return resultIs.read() == -1 ? offset : 0;
                }
                int read = resultIs.read(bytes, offset, bytes.length - offset);
                if (read == -1)
                    break;
                offset += read;
            }
            return offset;
        } catch (Exception e) {
            return 0;
        } finally {
            // Runs on every return path, so the stream is closed whenever it was opened.
            StreamUtils.closeQuietly(resultIs);
        }
    }
	
	/**
	 * Được gọi khi tải xong; trInternetImage là null nếu tải lỗi.
	 */
	public void F_DownloadFinish(TextureRegion trInternetImage){
	}
}
