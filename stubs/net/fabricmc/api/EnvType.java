// Stand-in for Fabric (Loader and API): written from this mod's calls.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
