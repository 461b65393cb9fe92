/*
 * Geometry helpers for two points given as float x and y. One finds a point on the line through
 * the two points at a signed distance from the second point. The other measures the straight
 * distance between them, and the first uses it to re-base that distance onto the first point.
 * Points come back as a two-element array holding x and then y.
 */
package com.pririvia.commons;

public class MyUntil {
    /**
     * Returns the point at signed distance khoanchach from (x2, y2) along the line through both
     * points. Positive distances move the way y rises, or the way x rises when the line is
     * horizontal, and negative ones move the other way. Example: (0,0), (3,4), 5 swaps so that the
     * higher point (3,4) leads, then adds 5 times (0.6, 0.8) to give (6, 8).
     */
    public  static float[] ToaDoMotDiemTrenDuongThang(float x1, float y1, float x2, float y2, float khoanchach){
        float[] result = new float[2];
        //giu lai khoang cach ban dau de xet dau va truong hop x1 == x2
        float khoanchach_goc = khoanchach;
        
        //kiem tra neu y bang thi xet luon
        if (y1 == y2){
            // On a horizontal line the point steps along x from the second point, so x1 plays no
            // part.
            result[1] = y1;
            result[0] = x2 + khoanchach;
            
            return result;
        }
        
        //quay lai de cho y2 luon la nho hon y1
        if(y2 < y1){
            float khoang_ab = KhoanCachTuADenB(x2, y2, x1, y1);

            if(khoanchach < 0){
                khoanchach = -(khoang_ab + (khoanchach*-1));
            }
            else{
                if (khoang_ab - khoanchach > 0) {//neu khoang cach tu a den b lon hon khoanchach
                    khoanchach = -(khoang_ab - khoanchach);
                } else if (khoang_ab - khoanchach < 0) {
                    khoanchach = khoanchach - khoang_ab;
                }
                else{
                    result[0] = x1;
                    result[1] = y1;
                    return result;
                }
            }
        }
        else{//trao doi toa do neu y1 nho hon y2
            // After the swap the second point is the higher one and sits in (x1, y1), so the
            // distance already counts from it and stays unchanged.
            float tam_x = x2; 
            x2 = x1; 
            x1 = tam_x;
            float tam_y = y2;
            y2 = y1;
            y1 = tam_y;
        }
        
        // Tests the caller's sign, because khoanchach may have been shifted above. A negative
        // request moves by its magnitude from (x1, y1) toward the lower point. Otherwise
        // khoanchach, which may now be negative, moves the point away from the lower point.
        if(khoanchach_goc<0){
            khoanchach = khoanchach*-1;
            //xét x1 == x2
            if(x2 == x1){
            	result[0] = x2;
            	result[1] = y1 - khoanchach;
            	return result;
            } else if (x2 > x1) {
                float chenh_lech_x = (x2 - x1);
                float chenh_lech_y = y1 - y2;
                float chenh_lech_22 = chenh_lech_x * chenh_lech_x + chenh_lech_y * chenh_lech_y;
            	float chenh_lech = (float)Math.sqrt(chenh_lech_22);

            	float toado_x = x1 + ((khoanchach*chenh_lech_x)/chenh_lech);
            	float toado_y = y1 - ((khoanchach*chenh_lech_y)/chenh_lech);

            	result[0] = toado_x;
            	result[1] = toado_y;
            	return result;
            }
            else{
            	float chenh_lech_x =(x1 - x2);
            	float chenh_lech_y = y1 - y2;
                float chenh_lech_22 = chenh_lech_x * chenh_lech_x + chenh_lech_y * chenh_lech_y;
            	float chenh_lech = (float)Math.sqrt(chenh_lech_22);

            	float toado_x = x1 - ((khoanchach*chenh_lech_x)/chenh_lech);
            	float toado_y = y1 - ((khoanchach*chenh_lech_y)/chenh_lech);

            	result[0] = toado_x;
            	result[1] = toado_y;
            	return result;
            }
        }
        else{
            //xét x1 == x2
            if(x2 == x1){
                result[0] = x2;
                result[1] = y1 + khoanchach;
                return result;
            } else if (x2 > x1) {
                float chenh_lech_x = x2 - x1;
                float chenh_lech_y = y1 - y2;
                float chenh_lech_22 = chenh_lech_x * chenh_lech_x + chenh_lech_y * chenh_lech_y;
                float chenh_lech = (float)Math.sqrt(chenh_lech_22);

                float toado_x = x1 - ((khoanchach*chenh_lech_x)/chenh_lech);
                float toado_y = y1 + ((khoanchach*chenh_lech_y)/chenh_lech);

                result[0] = toado_x;
                result[1] = toado_y;
                return result;
            }
            else{
                float chenh_lech_x = x1 - x2;
                float chenh_lech_y = y1 - y2;
                float chenh_lech_22 = chenh_lech_x * chenh_lech_x + chenh_lech_y * chenh_lech_y;
                float chenh_lech = (float)Math.sqrt(chenh_lech_22);

                float toado_x = x1 + ((khoanchach*chenh_lech_x)/chenh_lech);
                float toado_y = y1 + ((khoanchach*chenh_lech_y)/chenh_lech);

                result[0] = toado_x;
                result[1] = toado_y;
                return result;
            }
        }
    }
    
    public static float KhoanCachTuADenB(float x1, float y1, float x2, float y2){
        float day = ((x2 - x1) * (x2 - x1)) + ((y2 - y1) * (y2 - y1));

        try {
            return (float)Math.sqrt(day);
        } catch (Exception e) {
            return 0;
        }
    }
}
