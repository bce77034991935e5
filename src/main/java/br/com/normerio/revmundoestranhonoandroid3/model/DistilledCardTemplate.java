/*
 * Reduces card templates to the two values that drawing a card uses: a type and a title.
 * forCollection turns a collection's layout href into a shell descriptor, gets or creates that
 * layout entity through the injected factory, and wraps each of its card templates in their order.
 */
package br.com.normerio.revmundoestranhonoandroid3.model;

import br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.LayoutDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.utils.EntityDeliveryServiceParser;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/** What drawing a card needs of a card template: its type and title. */
public class DistilledCardTemplate {
	public static final String DEFAULT_TYPE = "image";

	@Inject
	static EntityFactory _entityFactory;

	private final String _templateType;
	private final String _title;

	public DistilledCardTemplate(CardTemplate template) {
		// A template with no type is drawn as the default "image" type.
		_templateType = template.getTemplateType() != null ? template.getTemplateType() : DEFAULT_TYPE;
		_title = template.getTitle();
	}

	public String getTemplateType() {
		return _templateType;
	}

	public String getTitle() {
		return _title;
	}

	/** The distilled card templates of the current layout a collection names (empty when unknown). */
	public static List<DistilledCardTemplate> forCollection(Collection collection) {
		List<DistilledCardTemplate> result = new ArrayList<DistilledCardTemplate>();
		EntityDescriptor desc = EntityDeliveryServiceParser.createShellDescriptor(collection.getLayoutHref());
		// An href that does not parse to a layout descriptor yields an empty list rather than an
		// error.
		if (desc instanceof LayoutDescriptor) {
			for (CardTemplate template : ((Layout) _entityFactory.getOrCreateEntity(desc)).getCardTemplates()) {
				result.add(new DistilledCardTemplate(template));
			}
		}
		return result;
	}
}
