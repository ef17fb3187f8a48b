// Stand-in for Fabric Loader's FabricLoader: only the game directory, taken from the launcher's --gameDir
// (system property fabric.gameDir), else the working directory.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return () -> Path.of(System.getProperty("fabric.gameDir", System.getProperty("user.dir")));
    }

    Path getGameDir();
}
