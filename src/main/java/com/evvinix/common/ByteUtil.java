/*
 * Static helpers for byte arrays: concatenating, comparing, searching, splitting, slicing,
 * reversing in place, and reading unsigned 16- and 32-bit integers. The overloads form chains in
 * which the short forms fill in offset 0 or little-endian order and call the fullest version.
 * Searching builds on startsWith(array, prefix, offset), which indexOf(byte[], byte[], offset)
 * tries at each position; split calls that indexOf repeatedly and uses subBytes to cut out the
 * pieces. Most methods throw NullPointerException on null arrays and IndexOutOfBoundsException
 * when an offset is outside [0, length), so an empty array fails the offset check rather than
 * returning -1 or false.
 */
package com.evvinix.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ByteUtil {
    //连接所有<code>byte[]</code>对象到一个新的<code>byte[]</code>对象
    public static byte[] concat(byte[][] byteArrays){
        // A null or empty outer array gives null, but an outer array whose entries are all null or
        // empty gives a zero-length array.
        if (byteArrays==null || byteArrays.length==0) return null;

        //计算最终字节个数
        int length = 0;
        // Null and empty entries are skipped here and again in the copy loop, so both passes agree
        // on the total; e.g. {{1,2}, null, {3}} gives length 3 and the result {1,2,3}.
        for(byte[] array : byteArrays) if (array!=null && array.length!=0) length+=array.length;

        //把所有<code>byte[]</code>对象内容复制到一个新的<code>byte[]</code>对象
        byte[] result = new byte[length];
        int pos = 0;
        for(byte[] array : byteArrays) if (array!=null && array.length!=0) {
            System.arraycopy(array, 0, result, pos, array.length);
            pos += array.length;
        }
        return result;
    }

    //判断<code>byte[]</code>对象是否以指定的<code>byte[]</code>对象结束
    public static boolean endsWith(byte[] byteArray, byte[] bytes){
        if (byteArray==null || bytes == null) throw new NullPointerException();
        // Compares from the last byte backwards, aligning bytes with the tail of byteArray; an
        // empty suffix always matches.
        if (byteArray.length<bytes.length) return false;
        for(int i=bytes.length-1; i>=0; i--) if(byteArray[byteArray.length-bytes.length+i]!=bytes[i]) return false;
        return true;
    }

    //判断两个<code>byte[]</code>对象是否相同
    public static boolean equals(byte[] byteArray1, byte[] byteArray2){
        // Two nulls count as equal and exactly one null as unequal; otherwise lengths, then each
        // byte, are compared.
        if(byteArray1==null && byteArray2==null) return true;
        if(byteArray1==null || byteArray2==null) return false;
        if(byteArray1.length!=byteArray2.length) return false;

        //循环逐个字节判断
        for(int i=0; i<byteArray1.length;i++) if(byteArray1[i]!=byteArray2[i]) return false;
        return true;
    }

    //获取指定对象byteValue在<code>byte[]</code>对象byteArray从头开始第一次出现的下标位置。若不存在则返回-1
    public static int indexOf(byte[] byteArray, byte byteValue){
        return ByteUtil.indexOf(byteArray, byteValue, 0);
    }

    //读取byteArray中从0开始的字节并反转为十进制，预设为小端正序
    public static int readUInt16(byte[] byteArray){
        return ByteUtil.readUInt16(byteArray, false);
    }

    //读取byteArray中从0开始的字节并反转为十进制，预设为小端正序
    public static long readUInt32(byte[] byteArray){
        return ByteUtil.readUInt32(byteArray, false);
    }

    //原数组反转
    public static void reverse(byte[] byteArray){
        // Swaps index i with length-1-i over the first half, so {1,2,3} becomes {3,2,1} with the
        // middle byte untouched; the caller's array itself is changed.
        Objects.requireNonNull(byteArray);
        for(int i=0;i<byteArray.length/2;i++) {
            int j = byteArray.length - 1 - i;
            byte t = byteArray[i];
            byteArray[i] = byteArray[j];
            byteArray[j] = t;
        }
    }

    //构造分割后的<code>List</code>对象
    public static List split(byte[] byteArray, byte[] bytes) {
        if(byteArray==null || bytes==null) throw new NullPointerException();
        List list = new ArrayList();
        int pos1 = 0;
        // An empty byteArray skips the search because indexOf throws for any offset on an empty
        // array; the result is then a list holding one empty array.
        int pos2 = byteArray.length == 0 ? -1 : ByteUtil.indexOf(byteArray, bytes);
        while (pos2 != -1) {
            // Each piece is the bytes between the end of the previous delimiter and this match, so
            // adjacent delimiters yield empty pieces.
            list.add(ByteUtil.subBytes(byteArray, pos1, pos2-pos1));
            pos1 = pos2 + bytes.length;
            // When a delimiter ends exactly at the array end, pos1 equals length and the search
            // stops before indexOf could throw; e.g. {1,0,2,0} split by {0} gives [{1},{2},{}],
            // the last piece coming from the final add.
            pos2 = pos1 < byteArray.length ? ByteUtil.indexOf(byteArray, bytes, pos1) : -1;
        }
        list.add(ByteUtil.subBytes(byteArray, pos1));
        return list;
    }

    //判断<code>byte[]</code>对象是否以指定的<code>byte[]</code>对象开始
    public static boolean startsWith(byte[] byteArray0, byte[] byteArray1) {
        return startsWith(byteArray0, byteArray1, 0);
    }

    //获取<code>byte[]</code>对象子数组对象，从start开始到末尾
    public static byte[] subBytes(byte[] byteArray, int start) {
        // A start equal to the array length is accepted and yields an empty array, which split
        // relies on.
        return ByteUtil.subBytes(byteArray, start, byteArray.length-start);
    }


    //获取指定对象byteValue在<code>byte[]</code>对象byteArray从offset开始第一次出现的下标位置。若不存在则返回-1
    public static int indexOf(byte[] byteArray, byte byteValue, int offset){
        Objects.requireNonNull(byteArray);
        // The offset must lie in [0, length), so an empty array throws instead of returning -1.
        if(offset<0 || offset>=byteArray.length) throw new IndexOutOfBoundsException();
        for(int i=offset; i<byteArray.length; i++) {
            if (byteArray[i] == byteValue) return i;
        }
        return -1;
    }
    //读取byteArray中从0开始的字节并反转为十进制，预设为小端正序
    public static int readUInt16(byte[] byteArray, boolean reverse){
        return ByteUtil.readUInt16(byteArray, 0, reverse);
    }

    //读取byteArray中从0开始的字节并反转为十进制，预设为小端正序
    public static long readUInt32(byte[] byteArray, boolean reverse){
        return ByteUtil.readUInt32(byteArray, 0, reverse);
    }

    //判断<code>byte[]</code>对象是否以指定的<code>byte[]</code>对象开始
    public static boolean startsWith(byte[] byteArray0, byte[] byteArray1, int offset) {
        if (byteArray0 == null || byteArray1 == null) throw new NullPointerException();
        // The offset is checked even for an empty prefix, so an empty byteArray0 always throws
        // here.
        if (offset < 0 || offset >= byteArray0.length) throw new IndexOutOfBoundsException();
        // The whole prefix must fit from offset onward; a prefix that would run past the end is
        // simply not a match.
        if (byteArray1.length + offset > byteArray0.length) return false;
        for (int i = 0; i < byteArray1.length; i++)
            if (byteArray0[offset + i] != byteArray1[i]) return false;
        return true;
    }
    //读取byteArray中从offset开始的2字节并反转为十进制。预设小端正序。
    //若<code>reverse</code>设为<code>true</code>，则读取大端正序；<code>offset</code>取值范围为[0, byteArray.length)
    public static int readUInt16(byte[] byteArray, int offset){
        return ByteUtil.readUInt16(byteArray, offset, false);
    }
    //读取byteArray中从offset开始的4字节并反转为十进制。预设小端正序。
    //若<code>reverse</code>设为<code>true</code>，则读取大端正序；<code>offset</code>取值范围为[0, byteArray.length)
    public static long readUInt32(byte[] byteArray, int offset){
        return ByteUtil.readUInt32(byteArray, offset, false);
    }
    //获取<code>byte[]</code>对象子数组对象
    public static byte[] subBytes(byte[] byteArray, int start,int length) {
        Objects.requireNonNull(byteArray);
        // start and length together must stay within the array; the bytes are copied into a new
        // array.
        if (start < 0 || length < 0 || start + length > byteArray.length) throw new IndexOutOfBoundsException();
        byte[] subByteArray = new byte[length];
        System.arraycopy(byteArray, start, subByteArray, 0, length);
        return subByteArray;
    }
//读取byteArray中从offset开始的2字节并反转为十进制。预设小端正序。
    //若<code>reverse</code>设为<code>true</code>，则读取大端正序；<code>offset</code>取值范围为[0, byteArray.length)
    public static int readUInt16(byte[] byteArray, int offset, boolean reverse){
        Objects.requireNonNull(byteArray);
        if (offset<0 || offset>=byteArray.length) throw new IndexOutOfBoundsException();
        int max = offset+1, value = 0;
        // Byte offset+k is shifted left by 8*k bits, which gives little-endian order; with reverse
        // the bytes are read mirrored, which gives big-endian. Masking with 255 makes each byte
        // unsigned. E.g. {0x01, 0x02} reads as 0x0201 = 513, or as 0x0102 = 258 with reverse.
        for(int i=offset; i<=max; i++) value += (255 & byteArray[reverse?max-i+offset:i]) << (i-offset)*8;
        return value;
    }

    //读取byteArray中从offset开始的4字节并反转为十进制。预设小端正序。
    //若<code>reverse</code>设为<code>true</code>，则读取大端正序；<code>offset</code>取值范围为[0, byteArray.length)
    public static long readUInt32(byte[] byteArray, int offset, boolean reverse){
        Objects.requireNonNull(byteArray);
        if (offset<0 || offset>=byteArray.length) throw new IndexOutOfBoundsException();
        int max = offset+3;
        long value = 0;
        // Same scheme over four bytes, using a long and the 255L mask so values up to 0xFFFFFFFF
        // stay positive; e.g. {0xFF,0,0,0} reads as 255, or as 4278190080 with reverse.
        for(int i=offset; i<=max; i++) value += (255L&byteArray[reverse?max-i+offset:i]) << (i-offset)*8;
        return value;
    }

    //获取<code>byte[]</code>对象byteArray1在<code>byte[]</code>对象byteArray0中从头开始第一次出现的下标位置。若不存在则返回-1
    public static int indexOf(byte[] byteArray0, byte[] byteArray1){
        return ByteUtil.indexOf(byteArray0, byteArray1, 0);
    }

    //获取<code>byte[]</code>对象byteArray1在<code>byte[]</code>对象byteArray0中从offset开始第一次出现的下标位置。若不存在则返回-1
    public static int indexOf(byte[] byteArray0, byte[] byteArray1, int offset){
        if (byteArray0 == null || byteArray1 == null) throw new NullPointerException();
        if (offset < 0 || offset >= byteArray0.length) throw new IndexOutOfBoundsException();
        // A needle longer than what remains after the offset cannot match.
        if (byteArray1.length + offset > byteArray0.length) return -1;
        // max is the last start position at which the needle still fits; each candidate start is
        // tested with startsWith.
        int max = byteArray0.length - byteArray1.length;
        for (int i = offset; i <= max; i++){
            if (ByteUtil.startsWith(byteArray0, byteArray1, i))
                return i;
        }
        return -1;
    }


}
