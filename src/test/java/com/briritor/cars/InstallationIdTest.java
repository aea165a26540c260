package com.briritor.cars;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.briritor.cars.utils.InstallationId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstallationIdTest {

    @Test
    public void installationIdIsWrittenOnceAndReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String id = InstallationId.getInstallationId(app);
        UUID.fromString(id);
        File file = new File(app.getFilesDir(), "INSTALLATION");
        assertEquals(id, new String(Files.readAllBytes(file.toPath())));
        assertEquals(id, InstallationId.getInstallationId(app));
    }
}
