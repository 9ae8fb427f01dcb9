package com.solnevel.conductor.extras;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Clase que tiene metodos para hacer conversiones con streams de archivos
 */
public class UtilStream {
    /**
     * Metodo que toma como parametro la direccion de un archivo y devuelve su representacion en un array de bytes
     *
     * @param fileName ruta del archivo
     * @return array de bytes del archivo, vacio si ocurre un error
     */
    public static byte[] fileToByteArray(String fileName) {
        // Reads the whole file into memory; on any IOException an empty array is returned, so
        // callers cannot tell an error from an empty file.
        try {
            FileInputStream fis = new FileInputStream(fileName);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int readNum; (readNum = fis.read(buffer)) != -1; ) {
                bos.write(buffer, 0, readNum);
            }
            fis.close();
            bos.close();
            return bos.toByteArray();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * Metodo que escribe un array de bytes en un archivo en su direccion determinada
     *
     * @param filedest ruta del archivo (nombre incluido)
     * @param buffer   array de bytes del archivo que se desea convertir en archivo
     * @return true si el archivo se escribio correctamente
     */
    public static boolean byteArrayToFile(byte[] buffer, String filedest) {
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
            FileOutputStream fos = new FileOutputStream(filedest);

            int nextChar;
            // Copies one byte at a time and flushes after each, so large arrays mean one write
            // call per byte.
            while ((nextChar = bis.read()) != -1) {
                fos.write((byte) nextChar);
                fos.flush();
            }
            bis.close();
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Errors are only printed; the caller gets no signal that the gzip file is missing or
     * incomplete.
     */
    public static void compressGzipFile(String file, String gzipFile) {
        try {
            FileInputStream fis = new FileInputStream(file);
            FileOutputStream fos = new FileOutputStream(gzipFile);
            GZIPOutputStream gzipOS = new GZIPOutputStream(fos);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                gzipOS.write(buffer, 0, len);
            }
            gzipOS.close();
            fos.close();
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decompresses through a temporary file in the cache directory, then reads it back; returns an
     * empty array on an IOException.
     */
    public static byte[] decompressGzip(byte[] input, Context context) {
        try {
            File output = File.createTempFile("tempfilemp3", "mp3", context.getCacheDir());
            // The temp file is only removed when the VM exits, so each call leaves a file in the
            // cache until then.
            output.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(output);
            GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(input));
            byte[] buffer = new byte[1024];
            int len;
            while ((len = gis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.close();
            gis.close();
            return fileToByteArray(output.getAbsolutePath());
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
