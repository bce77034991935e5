/*
 * Refreshes a layout and, as its dependency step, makes sure every card template it references is
 * loaded. processDependencies looks up each template listed under the "cardTemplates" link,
 * persists it, and starts a background refresh for each one still a shell. It then blocks on a
 * CountDownLatch until all of them finish. Background failures are recorded in the shared
 * _exception field and rethrown on the refresh thread after the wait, which stops the layout from
 * being applied.
 */
package br.com.normerio.revmundoestranhonoandroid3.operation.refresh;

import br.com.normerio.revmundoestranhonoandroid3.model.CardTemplate;
import br.com.normerio.revmundoestranhonoandroid3.model.Layout;
import br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.CardTemplateDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.LayoutDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.LinkDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationState;
import br.com.normerio.revmundoestranhonoandroid3.operation.exceptions.OperationException;
import br.com.normerio.revmundoestranhonoandroid3.utils.concurrent.BackgroundExecutor;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

public class LayoutRefreshOperation extends EntityRefreshOperation {

    @Inject
    BackgroundExecutor _executor;

    @Inject
    EntityFactory _entityFactory;

    private final Layout _layout;

    /**
     * Written by background runnables and read by the refresh thread after latch.await(). It stays
     * null when every template refresh completes.
     */
    private Exception _exception;

    public LayoutRefreshOperation(Layout layout) {
        super(layout);
        _layout = layout;
    }

    @Override
    protected void processDependencies(EntityDescriptor newDesc) throws Throwable {
        LayoutDescriptor desc = (LayoutDescriptor) newDesc;

        // refresh every card template that is still a shell, and wait for all of them
        LinkDescriptor link = desc.links.get("cardTemplates");
        // A layout without a cardTemplates link skips the dependency step entirely.
        if (link != null) {
            List<CardTemplateDescriptor> cardTemplateDescriptors =
                    (List<CardTemplateDescriptor>) link.otherData.get("cardTemplates");
            // One count per descriptor. For 3 descriptors with 1 shell, two counts drop right away
            // and await returns once the single background refresh counts down. An empty list
            // gives a zero latch, so await returns immediately.
            CountDownLatch latch = new CountDownLatch(cardTemplateDescriptors.size());
            for (CardTemplateDescriptor cardTemplateDescriptor : cardTemplateDescriptors) {
                CardTemplate template = _entityFactory.getOrCreateCardTemplate(cardTemplateDescriptor);
                template.persist();

                // Only shell templates are fetched. Templates that already have content count down
                // without any network work.
                if (template.isShell()) {
                    _executor.execute(refreshCardTemplate(template, latch));
                } else {
                    latch.countDown();
                }
            }

            // Blocks the layout refresh until every template is either skipped or done, so
            // processDependencies never returns while refreshes are still running.
            latch.await();
            if (_exception != null) {
                throw _exception;
            }
        }
    }

    /**
     * Starts the template's own refresh and waits for it. Any state other than COMPLETED, an
     * interruption, or a failure to start is recorded as _exception.
     */
    private Runnable refreshCardTemplate(final CardTemplate template, final CountDownLatch latch) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    EntityRefreshOperation op = template.refresh();
                    op.waitForCompletion();
                    if (!op.getState().equals(OperationState.COMPLETED)) {
                        _exception = new Exception("Failed to refresh CardTemplate");
                    }
                } catch (InterruptedException e) {
                    _exception = new Exception("CardTemplate update was interrupted", e);
                } catch (OperationException e) {
                    _exception = new Exception("CardTemplate update didn't start correctly", e);
                } finally {
                    // Counting down in finally guarantees the layout's await is released even when
                    // the template refresh fails.
                    latch.countDown();
                }
            }
        };
    }

    @Override
    public String getThreadDescription() {
        return _layout.toString();
    }
}
