/*
 * Turns a JSON permissions response into a list of MasterAccount objects with Jackson's streaming
 * parser. The public method creates the parser, steps onto the root object and hands off to
 * helpers that each consume one array or object. Each helper leaves the parser on its own closing
 * token, so the caller's loop can continue from there. Master accounts and publications are built
 * through EntityFactory, and only when both id and title are present. Unknown fields are skipped
 * with skipChildren.
 */
package br.com.normerio.revmundoestranhonoandroid3.utils;

import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLog;
import br.com.normerio.revmundoestranhonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revmundoestranhonoandroid3.model.factory.EntityFactory;
import br.com.normerio.revmundoestranhonoandroid3.model.preflight.MasterAccount;
import br.com.normerio.revmundoestranhonoandroid3.model.preflight.PreflightPublication;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AmasParser
{

	@Inject
	public AmasParser()
	{
	}

	@Inject
	JsonFactory	_jsonFactory;

	@Inject
	EntityFactory _entityFactory;

	public ArrayList<MasterAccount> parsePermissionResponse(
	        final InputStream response) throws IOException
	{
		JsonParser jp = null;
		try
		{
			jp = _jsonFactory.createParser(response);
			// Moves onto the root START_OBJECT, so the helper's first nextToken lands on the first
			// field name.
			jp.nextToken();
			final ArrayList<MasterAccount> permissions = _parsePermissionResponse(jp);
			jp.close();
			return permissions;
		}
		catch(final JsonParseException e)
		{
			DpsLog.d(DpsLogCategory.PARSING, e);
			// Only parse errors are rewrapped as IOException with the parser's message; other
			// IOExceptions pass through unchanged.
			throw new IOException("Json parsing error : " + e.getMessage());
		}
		finally
		{
			// Runs on every path, including after the normal close above. Close errors are
			// swallowed so they cannot hide the exception already being thrown.
			if(jp != null)
			{
				try
				{
					jp.close();
				}
				catch(final IOException e)
				{
					// ignored
				}
			}
		}
	}

	private ArrayList<MasterAccount> _parsePermissionResponse(
	        final JsonParser jp) throws IOException
	{

		// Object token
		final ArrayList<MasterAccount> masters = new ArrayList<MasterAccount>();
		jp.nextToken();
		// Only the first root field is checked. For example, {"other":1,"masters":[…]} yields an
		// empty list, and so does empty input, where getText returns null.
		if(!"masters".equals(jp.getText()))
		{
			// No masters array
			return masters;
		}

		// Start masters array
		jp.nextToken();
		// The previous nextToken landed on the masters START_ARRAY. Each pass now lands on a
		// master's START_OBJECT, or on END_ARRAY, which ends the loop.
		while(jp.nextToken() != JsonToken.END_ARRAY)
		{
			// Start master object
			String id = null;
			String title = null;
			ArrayList<PreflightPublication> publications = null;
			ArrayList<String> permissions = null;

			// Nested containers are fully consumed by the helpers or by skipChildren, so the
			// END_OBJECT that stops this loop is the master's own.
			while(jp.nextToken() != JsonToken.END_OBJECT)
			{
				final JsonToken token = jp.getCurrentToken();
				if(token == JsonToken.FIELD_NAME)
				{
					final String fieldName = jp.getCurrentName();
					// Moves onto the value. Scalars are read with getText, and the helpers receive
					// the parser positioned on their START_ARRAY.
					jp.nextToken();

					if("id".equals(fieldName))
					{
						id = jp.getText();
					}
					else if("title".equals(fieldName))
					{
						title = jp.getText();
					}
					else if("permissions".equals(fieldName))
					{
						// Permissions this master account has
						permissions = _parsePermissions(jp);
					}
					else if("publications".equals(fieldName))
					{
						publications = _parsePublications(jp);
					}
					else
					{
						// For a scalar value this does nothing; for a container it skips to the
						// matching end token.
						jp.skipChildren();
					}
				}
				else if(token == JsonToken.START_ARRAY)
				{
					jp.skipChildren();
				}
				else if(token == JsonToken.START_OBJECT)
				{
					jp.skipChildren();
				}
			}

			// Masters missing id or title are dropped. Permissions and publications stay null when
			// the fields are absent.
			if(id != null && title != null)
			{
				// Generate master account skeleton
				masters.add(_entityFactory.createMasterAccount(id, title, permissions, publications));
			}
		}

		return masters;
	}

	private ArrayList<PreflightPublication> _parsePublications(
	        final JsonParser jp) throws IOException
	{
		final ArrayList<PreflightPublication> publications = new ArrayList<PreflightPublication>();

		while(jp.nextToken() != JsonToken.END_ARRAY)
		{
			// Start publication object
			String id = null;
			String title = null;
			String name = null;
			ArrayList<String> permissions = null;
			Map<String, String> links = null;

			while(jp.nextToken() != JsonToken.END_OBJECT)
			{
				final JsonToken token = jp.getCurrentToken();
				if(token == JsonToken.FIELD_NAME)
				{
					final String fieldName = jp.getCurrentName();
					jp.nextToken();

					if("id".equals(fieldName))
					{
						id = jp.getText();
					}
					else if("title".equals(fieldName))
					{
						title = jp.getText();
					}
					else if("name".equals(fieldName))
					{
						name = jp.getText();
					}
					else if("permissions".equals(fieldName))
					{
						permissions = _parsePermissions(jp);
					}
					else if("_links".equals(fieldName))
					{
						links = _parseLinks(jp);
					}
					else
					{
						jp.skipChildren();
					}
				}
				else if(token == JsonToken.START_ARRAY)
				{
					jp.skipChildren();
				}
				else if(token == JsonToken.START_OBJECT)
				{
					jp.skipChildren();
				}
			}

			if(id != null && title != null)
			{
				// Only the producer link's href is kept. For example,
				// "_links":{"producer":{"href":"X"}} passes X; it is null when there is no _links
				// or no producer entry.
				publications.add(_entityFactory.createPreflightPublication(id, title, name, links != null ? links.get("producer") : null, permissions));
			}
		}
		return publications;
	}

	// Maps each link name to its "href" value
	private Map<String, String> _parseLinks(final JsonParser jp)
	        throws IOException
	{
		final Map<String, String> map = new HashMap<String, String>();

		// Entered on the _links START_OBJECT. Each pass lands on one link's name.
		while(jp.nextToken() != JsonToken.END_OBJECT)
		{
			final String key = jp.getCurrentName();
			String value = null;
			// Steps onto the link's own object, whose fields the inner loop reads.
			jp.nextToken();

			while(jp.nextToken() != JsonToken.END_OBJECT)
			{
				final String fieldName = jp.getCurrentName();
				jp.nextToken();
				if("href".equals(fieldName))
				{
					value = jp.getText();
				}
				else
				{
					jp.skipChildren();
				}
			}
			// Links without an href are left out of the map.
			if(value != null)
			{
				map.put(key, value);
			}
		}
		return map;
	}

	private ArrayList<String> _parsePermissions(final JsonParser jp)
	        throws IOException
	{
		final ArrayList<String> perms = new ArrayList<String>();

		// Entered on the array's START_ARRAY. Only string elements are kept: ["read", 5, "write"]
		// gives [read, write].
		while(jp.nextToken() != JsonToken.END_ARRAY)
		{
			final JsonToken token = jp.getCurrentToken();
			if(token == JsonToken.VALUE_STRING)
			{
				final String perm = jp.getValueAsString();
				perms.add(perm);
			}
		}
		return perms;
	}
}
