// Stand-in for the bundled barcode scanning library's Barcode: only the members the fragments call.
package com.google.mlkit.vision.barcode.common;

public class Barcode {
}
