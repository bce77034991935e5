package br.com.normerio.revmundoestranhonoandroid3.model;

import br.com.normerio.revmundoestranhonoandroid3.entitlement.EntitlementService;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.DynamicContentDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revmundoestranhonoandroid3.operation.Operation;
import br.com.normerio.revmundoestranhonoandroid3.operation.OperationFactory;
import br.com.normerio.revmundoestranhonoandroid3.operation.RefreshEntitlementsOperation;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * An entity that can be an element of a collection. D is the descriptor type of the kind.
 * It is entitled when it is free (no product ids, or access state "free") or when the signed-in
 * user holds one of its product ids.
 */
public abstract class ContentElement<D> extends Entity {
	public static final String FREE = "free";

	@Inject
	static EntitlementService _entitlementService;

	@Inject
	static OperationFactory _operationFactory;

	@DatabaseField
	protected String _productIds;
	@DatabaseField
	protected String _accessState;

	@Override
	public void fill(EntityDescriptor desc) {
		super.fill(desc);
		if (desc.version == null) return;
		if (desc instanceof DynamicContentDescriptor) {
			_accessState = ((DynamicContentDescriptor) desc).accessState;
			setProductIds(((DynamicContentDescriptor) desc).productIds);
		}
	}

	public List<String> getProductIds() {
		List<String> ids = new ArrayList<String>();
		if (_productIds != null && !_productIds.isEmpty()) ids.addAll(Arrays.asList(_productIds.split("\n")));
		return ids;
	}

	/** Replaces the product ids (the caller persists). */
	public void setProductIds(List<String> productIds) {
		StringBuilder sb = new StringBuilder();
		if (productIds != null) {
			for (String id : productIds) {
				if (sb.length() > 0) sb.append('\n');
				sb.append(id);
			}
		}
		_productIds = sb.toString();
	}



	public boolean isFree() {
		return FREE.equals(_accessState) || getProductIds().isEmpty();
	}

	public boolean isEntitled() {
		return isFree() || _entitlementService.isEntitled(getProductIds());
	}

	/** Starts and returns an entitlement refresh for this element's product ids. */
	public RefreshEntitlementsOperation refreshEntitlements() throws Operation.DoubleStartException {
		RefreshEntitlementsOperation operation = _operationFactory.createRefreshEntitlementsOperation(this);
		operation.start();
		return operation;
	}
}
