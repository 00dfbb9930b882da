/*
 * Loads the address.json asset and parses it into a list of ProvinceVo through Json.str2List.
 */
package com.vellevan.wzdialog.utils;

import android.content.Context;

import com.vellevan.wzdialog.vo.ProvinceVo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ChooseAddressUtilts {

    public static List<ProvinceVo> getStates(Context context) {
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            is = context.getAssets().open("address.json");
            baos = new ByteArrayOutputStream();
            // Copies the stream in 4096-byte chunks until read returns -1, so a file of any size
            // is read in full.
            byte[] readTemp = new byte[4096];
            while (true) {
                int len = is.read(readTemp);
                if (len == -1) {
                    break;
                }
                baos.write(readTemp, 0, len);
            }
            // Decodes the bytes with the platform default charset.
            String json = new String(baos.toByteArray());
            return Json.str2List(json, ProvinceVo.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {

            }
        }
        // null comes back only when the asset cannot be opened or read. Malformed JSON instead
        // yields an empty list, because str2List catches its own parse errors.
        return null;
    }
}
