// Stand-in for Minecraft, written from SelviRa's calls.
package net.minecraft.client.renderer.state.level;

import net.minecraft.core.BlockPos;

/** One crack to draw this frame. */
public record BlockBreakingRenderState(BlockPos blockPos) {
}
