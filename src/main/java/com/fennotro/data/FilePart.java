package com.fennotro.data;

/**
 * One file of a multipart upload: the file name sent in its Content-Disposition, and its bytes.
 */
public class FilePart {
    public String fileName;
    public byte[] data;

    public FilePart(String fileName, byte[] data) {
        this.fileName = fileName;
        this.data = data;
    }
}
