/*
 * ScannerView drops its handler before this call, so each handler receives one result.
 */
package scanner;

import com.google.zxing.Result;

/**
 * Receives what the ScannerView decoded (dm7 barcodescanner's ZXingScannerView.ResultHandler).
 * The preview stops on a result.
 */
public interface ResultHandler {
    void handleResult(Result result);
}
