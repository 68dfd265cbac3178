/*
 * Places and renders a face mesh from MediaPipe face-geometry data inside a Sceneform scene.
 * Callers feed geometry through setFaceGeometry. Each onUpdate shows or hides the two child nodes
 * depending on whether a pose matrix is present. While tracking, it moves this node from the pose
 * matrix and rebuilds the mesh vertices, normals and indices. onActivate loads the default and
 * occluder materials asynchronously, and mesh rendering waits until both have arrived. Changes to
 * the texture, override material or region model rebuild the submesh list, which the next mesh
 * update feeds into the shared renderable definition.
 */
package com.google;

import android.content.Context;
import android.opengl.Matrix;
import android.util.Log;

import com.google.ar.sceneform.FrameTime;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.R;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Material;
import com.google.ar.sceneform.rendering.ModelRenderable;
import com.google.ar.sceneform.rendering.Renderable;
import com.google.ar.sceneform.rendering.RenderableDefinition;
import com.google.ar.sceneform.rendering.RenderableInstance;
import com.google.ar.sceneform.rendering.Texture;
import com.google.ar.sceneform.rendering.Vertex;
import com.google.mediapipe.formats.proto.MatrixDataProto;
import com.google.mediapipe.modules.facegeometry.FaceGeometryProto;
import com.google.mediapipe.modules.facegeometry.Mesh3dProto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class FaceGeometryNode extends Node {

    private static final String TAG = FaceGeometryNode.class.getSimpleName();

    /**
     * One below the default render priority, clamped so it is never negative.
     */
    private static final int FACE_MESH_RENDER_PRIORITY = Math.max(0, Renderable.RENDER_PRIORITY_DEFAULT - 1);
    private static final String FACE_MESH_TEXTURE_MATERIAL_PARAMETER = "texture";

    public enum RegionType {
        NOSE_TIP,
        FOREHEAD_LEFT,
        FOREHEAD_RIGHT
    }

    /**
     * Working buffers rewritten on each mesh update. The definition built in the constructor is
     * made from the vertex and submesh lists.
     */
    private final ArrayList<Vertex> vertices = new ArrayList();
    private final ArrayList<Integer> triangleIndices = new ArrayList();
    private final ArrayList<RenderableDefinition.Submesh> submeshes = new ArrayList();

    /**
     * Maps each region to the entity id of the bone with that name in the region model. Only bones
     * that were found are stored.
     */
    private final HashMap<RegionType, Integer> faceMeshSkeleton = new HashMap();
    private final float[] inverseRootNodeMatrix = new float[16];
    private final float[] regionPoseMatrix = new float[16];
    private final float[] matrix = new float[16];

    /**
     * Child that draws the generated mesh. faceRegionNode holds the caller's region model, and
     * both share this node's transform.
     */
    private final Node faceMeshNode = new Node();
    private final RenderableDefinition faceMeshDefinition;
    private ModelRenderable faceMeshRenderable;
    private Texture faceMeshTexture;
    private Material defaultFaceMeshMaterial;
    private Material overrideFaceMeshMaterial;
    private Material faceMeshOccluderMaterial;

    private final Node faceRegionNode;
    private FaceGeometryProto.FaceGeometry faceGeometry;
    private boolean isFrontCamera;

    /**
     * Attaches both child nodes and creates the one definition object that updateFaceMesh later
     * builds from or updates.
     */
    public FaceGeometryNode() {
        faceMeshNode.setParent(this);
        faceMeshDefinition = RenderableDefinition.builder()
                .setVertices(vertices)
                .setSubmeshes(submeshes)
                .build();

        faceRegionNode = new Node();
        faceRegionNode.setParent(this);
    }

    public FaceGeometryNode(FaceGeometryProto.FaceGeometry faceGeometry) {
        this();
        this.faceGeometry = faceGeometry;
    }

    /**
     * Adds a face normal into the flat x,y,z triple for vertex index, so vertex 2 uses slots 6, 7
     * and 8.
     */
    private static void accumulate(float[] normalSums, int index, Vector3 faceNormal) {
        normalSums[index * 3] += faceNormal.x;
        normalSums[index * 3 + 1] += faceNormal.y;
        normalSums[index * 3 + 2] += faceNormal.z;
    }

    private static String boneNameForRegion(RegionType regionType) {
        return regionType.name();
    }

    /**
     * Throws NullPointerException on null; otherwise returns its argument so the call can be used
     * inline.
     */
    private static <T> T checkNotNull(T t) {
        if (t == null) {
            throw new NullPointerException();
        }
        return t;
    }

    /**
     * Looks up each RegionType by its enum name as an entity in the region model's asset. An id of
     * 0 means no such entity; that bone is logged and left out of the map. The map is cleared
     * first so ids from a previous model do not linger.
     */
    private void extractBonesFromRenderable() {
        if (!faceMeshSkeleton.isEmpty()) {
            faceMeshSkeleton.clear();
        }
        for (RegionType r : RegionType.values()) {
            String boneName = boneNameForRegion(r);
            int boneEntity = faceRegionNode.getRenderableInstance().getFilamentAsset().getFirstEntityByName(boneName);
            if (boneEntity == 0) {
                Log.w(TAG, "Face mesh model is missing bone " + boneName + ". Tracking might not be accurate");
            } else {
                faceMeshSkeleton.put(r, boneEntity);
            }
        }
    }

    private Material getFaceMeshMaterial() {
        if (overrideFaceMeshMaterial != null) {
            return overrideFaceMeshMaterial;
        }
        return defaultFaceMeshMaterial;
    }

    /**
     * Tracking requires both geometry and a pose matrix; onUpdate enables the children and updates
     * only in that case.
     */
    private boolean isTracking() {
        return faceGeometry != null && faceGeometry.hasPoseTransformMatrix();
    }

    /**
     * Hamilton product one × two, with components in x,y,z,w order; the order of the operands
     * matters.
     */
    public static Quaternion multiply(Quaternion one, Quaternion two) {
        float x = one.x * two.w + one.w * two.x + one.y * two.z - one.z * two.y;
        float y = one.y * two.w + one.w * two.y + one.z * two.x - one.x * two.z;
        float z = one.z * two.w + one.w * two.z + one.x * two.y - one.y * two.x;
        float w = one.w * two.w - one.x * two.x - one.y * two.y - one.z * two.z;
        return new Quaternion(x, y, z, w);
    }

    /**
     * Right-multiplies by (0,0,1,0), a half turn about z. For the identity (0,0,0,1), the result
     * is (0,0,1,0).
     */
    public static Quaternion rotateBy180Degrees(Quaternion inputQuaternion) {
        Quaternion rotateBy180D = new Quaternion(0F, 0F, 1F, 0F);

        return multiply(inputQuaternion, rotateBy180D);
    }

    /**
     * Does nothing until both default and occluder materials have loaded. The first successful
     * call builds the renderable, and later calls update it in place from the same definition.
     */
    private void updateFaceMesh() {
        if (defaultFaceMeshMaterial == null || faceMeshOccluderMaterial == null) {
            return;
        }

        updateFaceMeshVerticesAndTriangles();

        if (faceMeshRenderable == null) {
            ModelRenderable.Builder builder = ModelRenderable.builder().setSource(checkNotNull(faceMeshDefinition));
            try {
                // Blocks the calling thread until the asynchronous build completes. If it fails,
                // faceMeshRenderable stays null and the checkNotNull below throws.
                faceMeshRenderable = builder.build().get();
                faceMeshRenderable.setRenderPriority(FACE_MESH_RENDER_PRIORITY);
            } catch (InterruptedException | ExecutionException e) {
                Log.e(TAG, "Failed to build faceMeshRenderable from definition", e);
            }

            checkNotNull(faceMeshRenderable).setShadowReceiver(false);
            checkNotNull(faceMeshRenderable).setShadowCaster(false);

            faceMeshNode.setRenderable(faceMeshRenderable);
        } else {
            faceMeshRenderable.updateFromDefinition(checkNotNull(faceMeshDefinition));
        }
    }

    /**
     * Rebuilds vertices from a flat buffer of five floats per vertex (x, y, z, u, v), with
     * positions divided by 100. Each vertex normal is the normalized sum of the cross products of
     * the triangles that use it. Because the cross products are not normalized, larger triangles
     * weigh more.
     */
    private void updateFaceMeshVerticesAndTriangles() {
        FaceGeometryProto.FaceGeometry faceGeometry1 = faceGeometry;
        Mesh3dProto.Mesh3d mesh = faceGeometry1.getMesh();
        List<Integer> triangleBuffer = mesh.getIndexBufferList();

        vertices.clear();
        List<Float> vertexBuffer = mesh.getVertexBufferList();

        for (int i = 0; i < vertexBuffer.size(); i += 5) {
            float x = vertexBuffer.get(i);
            float y = vertexBuffer.get(i + 1);
            float z = vertexBuffer.get(i + 2);
            float u = vertexBuffer.get(i + 3);
            float v = vertexBuffer.get(i + 4);

            vertices.add(
                    Vertex.builder()
                            .setPosition(new Vector3(x / 100f, y / 100f, z / 100f))
                            .setUvCoordinate(new Vertex.UvCoordinate(u, v))
                            .build());
        }

        float[] normalSums = new float[vertices.size() * 3];

        // Indices are read in threes, one triangle at a time. An index at or beyond the vertex
        // count makes vertices.get throw.
        for (int i = 0; i < triangleBuffer.size(); i += 3) {
            int i0 = triangleBuffer.get(i);
            int i1 = triangleBuffer.get(i + 1);
            int i2 = triangleBuffer.get(i + 2);

            Vector3 v0 = vertices.get(i0).getPosition();
            Vector3 v1 = vertices.get(i1).getPosition();
            Vector3 v2 = vertices.get(i2).getPosition();

            Vector3 a = Vector3.subtract(v1, v0);
            Vector3 b = Vector3.subtract(v2, v0);

            // The winding order v0→v1→v2 sets which way the normal points.
            Vector3 faceNormal = Vector3.cross(a, b);

            accumulate(normalSums, i0, faceNormal);
            accumulate(normalSums, i1, faceNormal);
            accumulate(normalSums, i2, faceNormal);
        }

        for (int i = 0; i < vertices.size(); i++) {
            Vector3 normal = new Vector3(normalSums[i * 3], normalSums[i * 3 + 1], normalSums[i * 3 + 2]);
            // A vertex used by no triangle keeps a zero sum, and that zero vector is what gets
            // normalized.
            normal = normal.normalized();

            vertices.get(i).setNormal(normal);
        }

        while (vertices.size() > vertexBuffer.size()) {
            vertices.remove(vertices.size() - 1);
        }

        // Indices are recopied only when their count changes; with an unchanged count the list
        // from earlier is kept.
        if (triangleIndices.size() != triangleBuffer.size()) {
            triangleIndices.clear();
            triangleIndices.ensureCapacity(triangleBuffer.size());
            triangleIndices.addAll(triangleBuffer);
        }
    }

    /**
     * Requires the default and occluder materials even when an override is set. The occluder
     * submesh always comes first. A second, visible submesh is added only once a texture is set,
     * using the override material if present.
     */
    private void updateSubmeshes() {
        Material faceMeshMaterial = getFaceMeshMaterial();
        if (defaultFaceMeshMaterial == null || faceMeshMaterial == null || faceMeshOccluderMaterial == null) {
            return;
        }

        faceMeshMaterial = checkNotNull(faceMeshMaterial);
        Material occluderMaterial = checkNotNull(faceMeshOccluderMaterial);

        submeshes.clear();
        RenderableDefinition.Submesh occluderSubmesh = RenderableDefinition.Submesh.builder()
                .setTriangleIndices(triangleIndices)
                .setMaterial(occluderMaterial)
                .build();
        submeshes.add(occluderSubmesh);

        if (faceMeshTexture != null) {
            // The texture is applied only to the default material; an override material is used as
            // given.
            if (faceMeshMaterial == defaultFaceMeshMaterial) {
                faceMeshMaterial.setTexture(FACE_MESH_TEXTURE_MATERIAL_PARAMETER, faceMeshTexture);
            }
            RenderableDefinition.Submesh regularSubmesh = RenderableDefinition.Submesh.builder()
                    .setTriangleIndices(triangleIndices)
                    .setMaterial(faceMeshMaterial)
                    .build();
            submeshes.add(regularSubmesh);
        }
    }

    /**
     * Positions and rotates this node from the pose matrix. The upper-left 3×3 gives the rotation
     * and packed entries 12–14 give the translation, which is divided by 100. The back camera
     * mirrors y in both position and rotation and adds a half turn about z. The front camera
     * shifts z by −0.1 before scaling and negates the quaternion's vector part.
     */
    private void updateTransform() {
        if (faceGeometry != null) {
            float translateX,translateY,translateZ;

            // Entries 20–22 are x, y, z of the fifth vertex (index 4) in the
            // five-floats-per-vertex layout.
            translateX = faceGeometry.getMesh().getVertexBufferList().get(20);
            translateY = faceGeometry.getMesh().getVertexBufferList().get(21);
            translateZ = faceGeometry.getMesh().getVertexBufferList().get(22);

            FaceGeometryProto.FaceGeometry faceGeometry1 = faceGeometry;

            MatrixDataProto.MatrixData matrixData = faceGeometry1.getPoseTransformMatrix();

            float[] quaternion = this.matrixToQuaternion(matrixData);

            List<Float> list = new ArrayList(quaternion.length);
            for (float f : quaternion) {
                list.add(f);
            }

            List<Float> packedDataList = matrixData.getPackedDataList();
            int size = packedDataList.size();
            float[] packedData = new float[size];
            int i = 0;
            for (Float f : packedDataList) {
                // Null entries become NaN so the array keeps the list's length.
                packedData[i++] = f != null ? f : Float.NaN;
            }

            Matrix.translateM(packedData, 0, translateX,translateY,translateZ);

            List<Float> packedDataList1 = new ArrayList(packedData.length);
            for (float value : packedData) {
                packedDataList1.add(value);
            }

            if (!isFrontCamera) {
                // Negating y mirrors the rotation across the y axis to match the negated y
                // position below.
                Quaternion newQuaternion = new Quaternion(quaternion[0], -quaternion[1], quaternion[2], quaternion[3]);
                newQuaternion = rotateBy180Degrees(newQuaternion);

                setWorldRotation(newQuaternion);

                Vector3 vector3 = new Vector3(packedDataList.get(12) / 100f, packedDataList.get(13) / -100f, packedDataList.get(14) / 100f);
                setWorldPosition(vector3);
            } else {
                Vector3 vector3 = new Vector3(packedDataList.get(12) / 100f, packedDataList.get(13) / 100f, (packedDataList.get(14) - .1f) / 100f);
                setWorldPosition(vector3);

                // For a unit quaternion, negating x, y and z gives its conjugate, which is the
                // inverse rotation.
                Quaternion newQuaternion = new Quaternion(quaternion[0] * -1f, quaternion[1] * -1f, quaternion[2] * -1f, quaternion[3]);

                setWorldRotation(newQuaternion);
            }
        }
    }

    /**
     * Detaches the mesh renderable and drops the reference, so a later updateFaceMesh builds a new
     * one.
     */
    public void destroy() {
        faceMeshNode.setRenderable(null);
        faceMeshRenderable = null;
    }

    public FaceGeometryProto.FaceGeometry getFaceGeometry() {
        return faceGeometry;
    }

    public Material getFaceMeshMaterialOverride() {
        return overrideFaceMeshMaterial;
    }

    public Texture getFaceMeshTexture() {
        return faceMeshTexture;
    }

    /**
     * Returns null when no region model is set. Any other renderable type throws
     * IllegalStateException.
     */
    public ModelRenderable getFaceRegionsRenderable() {
        Renderable renderable = faceRegionNode.getRenderable();
        if (renderable != null && !(renderable instanceof ModelRenderable)) {
            throw new IllegalStateException("Face Regions Renderable must be a ModelRenderable.");
        }
        return (ModelRenderable) renderable;
    }

    /**
     * Converts the rotation part to a quaternion stored as x, y, z, w. Each group of four packed
     * values is read as a row, and entries 3, 7 and 11 are skipped. The branch uses the largest of
     * the trace and the diagonal entries so that s stays well away from zero.
     */
    public float[] matrixToQuaternion(MatrixDataProto.MatrixData matrix) {
        float[] quaternion = new float[4];

        // Extract the 9 elements of the rotation matrix
        float m00 = matrix.getPackedData(0);
        float m01 = matrix.getPackedData(1);
        float m02 = matrix.getPackedData(2);
        float m10 = matrix.getPackedData(4);
        float m11 = matrix.getPackedData(5);
        float m12 = matrix.getPackedData(6);
        float m20 = matrix.getPackedData(8);
        float m21 = matrix.getPackedData(9);
        float m22 = matrix.getPackedData(10);

        // Identity example: trace 3 gives s = 0.5/2 = 0.25 and w = 0.25/0.25 = 1, with x = y = z =
        // 0.
        float trace = m00 + m11 + m22;
        if (trace > 0) {
            float s = 0.5f / (float) Math.sqrt(trace + 1.0f);

            quaternion[0] = (m21 - m12) * s;
            quaternion[1] = (m02 - m20) * s;
            quaternion[2] = (m10 - m01) * s;
            quaternion[3] = 0.25f / s;
        } else {
            // Reached for rotations near a half turn, where the trace is not positive. For a half
            // turn about x, m00 = 1 and m11 = m22 = −1, so s = 2·√4 = 4, x = 1 and w = 0.
            if (m00 > m11 && m00 > m22) {
                float s = 2.0f * (float) Math.sqrt(1.0 + m00 - m11 - m22);
                quaternion[3] = (m21 - m12) / s;
                quaternion[0] = 0.25f * s;
                quaternion[1] = (m01 + m10) / s;
                quaternion[2] = (m02 + m20) / s;
            } else if (m11 > m22) {
                float s = 2.0f * (float) Math.sqrt(1.0 + m11 - m00 - m22);
                quaternion[3] = (m02 - m20) / s;
                quaternion[0] = (m01 + m10) / s;
                quaternion[1] = 0.25f * s;
                quaternion[2] = (m12 + m21) / s;
            } else {
                float s = 2.0f * (float) Math.sqrt(1.0 + m22 - m00 - m11);
                quaternion[3] = (m10 - m01) / s;
                quaternion[0] = (m02 + m20) / s;
                quaternion[1] = (m12 + m21) / s;
                quaternion[2] = 0.25f * s;
            }
        }

        return quaternion;
    }

    /**
     * Needs an attached scene; checkNotNull throws otherwise. The two materials load independently
     * and in any order, and each completion rebuilds the submeshes, which only succeeds after both
     * are present. A load error is logged and leaves that material null, so the mesh never
     * renders.
     */
    @Override
    public void onActivate() {
        Context context = checkNotNull(getScene()).getView().getContext();

        Material.builder()
                .setSource(context, R.raw.sceneform_face_mesh_material)
                .build()
                .handle(
                        (fmMaterial, throwable) -> {
                            if (throwable != null) {
                                Log.e(TAG, "Unable to load face mesh material.", throwable);
                                return false;
                            }
                            defaultFaceMeshMaterial = fmMaterial;
                            updateSubmeshes();
                            return true;
                        });

        Material.builder()
                .setSource(context, R.raw.sceneform_face_mesh_occluder_material)
                .build()
                .handle(
                        (occluderMaterial, throwable) -> {
                            if (throwable != null) {
                                Log.e(TAG, "Unable to load face mesh occluder material.", throwable);
                                return false;
                            }
                            faceMeshOccluderMaterial = occluderMaterial;
                            updateSubmeshes();
                            return true;
                        });
    }

    /**
     * Runs every frame. The children are enabled only while tracking, so the last mesh is hidden
     * rather than frozen when geometry or its pose goes missing.
     */
    @Override
    public void onUpdate(FrameTime frameTime) {
        boolean isTracking = isTracking();

        faceMeshNode.setEnabled(isTracking);
        faceRegionNode.setEnabled(isTracking);

        if (isTracking) {
            // The transform is updated before the mesh, and both read the same faceGeometry.
            updateTransform();
            updateFaceMesh();
        }
    }

    public void setFaceGeometry(FaceGeometryProto.FaceGeometry faceGeometry) {
        this.faceGeometry = faceGeometry;
    }

    /**
     * Passing null falls back to the default material on the next submesh rebuild.
     */
    public void setFaceMeshMaterialOverride(Material material) {
        this.overrideFaceMeshMaterial = material;
        updateSubmeshes();
    }

    public void setFaceMeshTexture(Texture texture) {
        this.faceMeshTexture = texture;
        updateSubmeshes();
    }


    /**
     * Rebuilds the submeshes, then re-reads the bone entities from the new model. The new model
     * must expose a renderable instance with a Filament asset, which extractBonesFromRenderable
     * dereferences.
     */
    public RenderableInstance setFaceRegionsRenderable(ModelRenderable modelRenderable) {
        RenderableInstance renderableInstance = faceRegionNode.setRenderable(modelRenderable);
        updateSubmeshes();
        extractBonesFromRenderable();
        return renderableInstance;
    }

    /**
     * Chooses which of the two mirroring rules updateTransform applies.
     */
    public void setFrontCamera(boolean frontCamera) {
        isFrontCamera = frontCamera;
    }
}
