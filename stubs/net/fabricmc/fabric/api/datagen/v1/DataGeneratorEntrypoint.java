// Stand-in for Fabric API's data generation: written from this mod's calls.
package net.fabricmc.fabric.api.datagen.v1;

/** The {@code fabric-datagen} entrypoint: adds the mod's providers to the generator. */
public interface DataGeneratorEntrypoint {
    void onInitializeDataGenerator(FabricDataGenerator generator);
}
