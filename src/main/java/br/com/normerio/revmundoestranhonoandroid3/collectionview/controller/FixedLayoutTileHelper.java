package br.com.normerio.revmundoestranhonoandroid3.collectionview.controller;

import br.com.normerio.revmundoestranhonoandroid3.model.Tile;

/**
 * Holds state associated with a tile, such as the load state of its assets.
 */
public class FixedLayoutTileHelper {

    /**
     * NONE is the initial state. Nothing here advances it; callers set it after loading or
     * resetting the tile's assets.
     */
    public static enum TileLoadState {
        /** The tile assets have not been loaded (or reset) */
        NONE,
        /** The tile assets and its overlay assets have been loaded. */
        TILE_ASSETS_AND_OVERLAYS
    }

    /** The tile being wrapped. */
    public final Tile tile;

    /** The load state of the tile. */
    private TileLoadState _loadState = TileLoadState.NONE;

    public FixedLayoutTileHelper(Tile tile) {
        this.tile = tile;
    }

    /**
     * The load state of the tiled views assets and overlay assets.
     */
    public TileLoadState getLoadState() {
        return _loadState;
    }

    /**
     * The load state of the tiled views assets and overlay assets.
     */
    public void setLoadState(TileLoadState loadState) {
        // Any state can be set at any time. No transition check is made here.
        _loadState = loadState;
    }
}
