// Stand-in for the fax file of the Phaxio Java client (Fax.file()): the PDF of a fax, or its small
// JPEG thumbnail, downloaded from GET faxes/{id}/file at the service at tornerix.phaxio.url.
package com.phaxio.resources;

import com.phaxio.restclient.entities.RestRequest;
import com.phaxio.services.Requests;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class FaxFile {
    private final Requests client;
    private final int faxId;
    private final String thumbnail;

    public FaxFile(Requests client, int faxId, String thumbnail) {
        this.client = client;
        this.faxId = faxId;
        this.thumbnail = thumbnail;
    }

    /** The small JPEG thumbnail of page 1. */
    public FaxFile smallJpeg() {
        return new FaxFile(client, faxId, "s");
    }

    /** Downloads the file and writes it to path, creating missing parent folders. */
    public void toFile(String path) {
        RestRequest request = new RestRequest();
        request.resource = "faxes/" + faxId + "/file";
        if (thumbnail != null)
            request.addParameter("thumbnail", thumbnail);
        byte[] bytes = client.download(request);
        File file = new File(path);
        if (file.getParentFile() != null)
            file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
