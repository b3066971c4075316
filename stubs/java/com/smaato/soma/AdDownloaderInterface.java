// Stand-in for the Smaato SDK's downloader type.
package com.smaato.soma;

public interface AdDownloaderInterface {
}
