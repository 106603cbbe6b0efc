// Stand-in host plumbing: the buffers a frame draws into. Nothing is drawn; what renderers send is recorded.
package standin;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class RecordingBuffers implements MultiBufferSource {
    /** A finished vertex: position after the matrix, normal, uv. */
    public record Vertex(RenderType type, float x, float y, float z, float nx, float ny, float nz, float u, float v) {}

    /** A GeckoLib model drawn for an animatable, with the alpha it was drawn with. */
    public record Model(Object animatable, ResourceLocation model, RenderType type, float alpha) {}

    public final List<RenderType> types = new ArrayList<>();
    public final List<Vertex> vertices = new ArrayList<>();
    public final List<BlockState> blocks = new ArrayList<>();
    public final List<Model> models = new ArrayList<>();

    @Override
    public VertexConsumer m_6299_(RenderType type) {
        types.add(type);
        return new Consumer(type);
    }

    private class Consumer implements VertexConsumer {
        final RenderType type;
        Vector3f pos = new Vector3f();
        float nx, ny, nz, u, v;

        Consumer(RenderType type) {
            this.type = type;
        }

        public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
            pos = matrix.transformPosition(new Vector3f(x, y, z));
            return this;
        }

        /**
         * The colour is dropped here, unlike a real vertex buffer, which writes it into the
         * vertex; recorded vertices carry no colour.
         */
        public VertexConsumer m_6122_(int r, int g, int b, int a) {
            return this;
        }

        public VertexConsumer m_7421_(float u, float v) {
            this.u = u;
            this.v = v;
            return this;
        }

        /**
         * The packed light value is ignored here as well, so no lighting reaches the recorded
         * vertices.
         */
        public VertexConsumer m_85969_(int light) {
            return this;
        }

        public VertexConsumer m_5601_(float x, float y, float z) {
            nx = x;
            ny = y;
            nz = z;
            return this;
        }

        public void m_5752_() {
            vertices.add(new Vertex(type, pos.x, pos.y, pos.z, nx, ny, nz, u, v));
        }
    }
}
