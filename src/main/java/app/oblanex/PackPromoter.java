/*
 * Moves an asset pack's files on disk from one version directory to another, then records the
 * change. promotePack resolves both directories through PackFileStore using the same pack name and
 * timestamp, then renames the source onto the target. Only after a successful rename does it
 * schedule a task on the provided executor, queue a metadata update, refresh the pack in
 * PackStateRegistry and tell the session listener. A missing source or a failed rename throws
 * AssetPackException with the session id before any of those follow-up steps run.
 */
package app.oblanex;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.Executor;

import javax.inject.Provider;
import app.tasks.TaskRunnable;

public final class PackPromoter {
    public final PackFileStore fileStore;
    public final Provider executorProvider;
    public final PackMetadataStore metadataStore;
    public final PackStateRegistry packStateRegistry;
    public final Provider listenerProvider;

    public PackPromoter(PackFileStore packFileStore, Provider listenerProvider, PackMetadataStore metadataStore, Provider executorProvider, PackStateRegistry packStateRegistry) {
        this.fileStore = packFileStore;
        this.listenerProvider = listenerProvider;
        this.metadataStore = metadataStore;
        this.executorProvider = executorProvider;
        this.packStateRegistry = packStateRegistry;
    }

    public final void promotePack(PendingPromotion pr) {
        File sourceDir = this.fileStore.getPackDirectory(pr.packName, pr.sourceVersion, pr.timestamp);
        if (sourceDir.exists()) {
            File targetDir = this.fileStore.getPackDirectory(pr.packName, pr.targetVersion, pr.timestamp);
            // Creates the target path, including any missing parents, before the rename.
            targetDir.mkdirs();
            if (sourceDir.renameTo(targetDir)) {
                ((Executor) this.executorProvider.get()).execute(new TaskRunnable(this, pr, 6));
                PackMetadataStore packMetadataStore = this.metadataStore;
                String packName = pr.packName;
                int targetVersion = pr.targetVersion;
                long timestamp = pr.timestamp;
                Objects.requireNonNull(packMetadataStore);
                // The queued update is given the target version, not the source version, together
                // with the pack name and timestamp.
                packMetadataStore.execute(new ServiceRepository(packMetadataStore, packName, targetVersion, timestamp));
                this.packStateRegistry.refreshPack(pr.packName);
                ((PackSessionListener) this.listenerProvider.get()).onPackPromoted(pr.sessionId, pr.packName);
                return;
            }
            throw new AssetPackException(String.format("Cannot promote pack %s from %s to %s", pr.packName, sourceDir.getAbsolutePath(), targetDir.getAbsolutePath()), pr.sessionId);
        }
        throw new AssetPackException(String.format("Cannot find pack files to promote for pack %s at %s", pr.packName, sourceDir.getAbsolutePath()), pr.sessionId);
    }
}
