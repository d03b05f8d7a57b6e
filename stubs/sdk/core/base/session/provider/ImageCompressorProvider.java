// Stand-in for the IM SDK's session-side compressor provider (package sdk.core.base.session, not
// served): gives the compressor the app set for images and videos sent in messages.
package sdk.core.base.session.provider;

import com.nd.android.coresdk.message.body.interfaces.IFileCompressor;

public interface ImageCompressorProvider {
    IFileCompressor getFileCompressor();
}
