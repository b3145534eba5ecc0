// Stand-in for BGA QRCode (cn.bingoogolapple.qrcode), which no registry serves: only the members
// the app calls. Which codes the scanner decodes.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    /** QR codes only. */
    ONLY_QR_CODE,
    /** Every format ZXing knows. */
    ALL
}
