// Stand-in for Fabric API's data generation: written from this mod's calls.
package net.fabricmc.fabric.api.datagen.v1;

import java.nio.file.Path;

/** Where generated files go, and for which mod. */
public class FabricDataOutput {
    private final String modId;
    private final Path outputFolder;

    public FabricDataOutput(String modId, Path outputFolder) {
        this.modId = modId;
        this.outputFolder = outputFolder;
    }

    public String getModId() {
        return modId;
    }

    public Path getOutputFolder() {
        return outputFolder;
    }
}
