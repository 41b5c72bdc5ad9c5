/*
 * Handles element starts for four kinds of XML documents, chosen by kind, with state cast to
 * match. Kind 0 turns an issue root element into Issue metadata. Kind 1 downloads and parses the
 * media service description for one media item. Kind 2 starts a fresh text content holder, and any
 * other kind copies a response attribute into a map.
 */
package app.issue2;

import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Objects;

import org.xml.sax.Attributes;

import app.dispatch.ValueTextListener;
import app.flow.ReaderModule;
import logging.Logger;

public final class XmlStartListener implements StartElementListener
{
	public final Object state;
	public final int kind;

	@Override
	public final void start(Attributes attributes)
	{
		Object obj = this.state;
		switch (this.kind)
		{
			case 0:
			{
				IssueContents issue2 = (IssueContents) obj;
				Objects.requireNonNull(issue2);
				String id = attributes.getValue("ID");
				String title = attributes.getValue("title");
				String language = attributes.getValue("language");
				// A missing or non-numeric version throws NumberFormatException out of this
				// listener.
				int version = Integer.parseInt(attributes.getValue("version"));
				// Existing metadata is kept, so only the first parse of the source sets it.
				if (issue2.getSource().getMetadata() == null)
				{
					app.download2.Issue source = issue2.getSource();
					Issue issue = new Issue(id, title);
					issue.language = language;
					issue.version = version;
					source.metadata = issue;
					return;
				}
				return;
			}
			case 1:
			{
				MediaItem.MediaParser mediaParser = (MediaItem.MediaParser) obj;
				String type = attributes.getValue("type");
				MediaItem mediaItem = mediaParser.item;
				MediaItem.MediaType mediaType = MediaItem.MediaType.parse(type);
				mediaItem.mediaType = mediaType;
				// The version attribute is kept in sectionName and the id in pageTitle. With id
				// "m1" and version "3" the prefix becomes "m1_3.xml/".
				mediaParser.sectionName = attributes.getValue("version");
				mediaParser.pageTitle = attributes.getValue("id");
				StringBuilder prefixBuilder = new StringBuilder();
				prefixBuilder.append(mediaParser.pageTitle);
				prefixBuilder.append("_");
				String sectionName = mediaParser.sectionName;
				mediaParser.item.xmlPrefix = ReaderModule.appendTwo(prefixBuilder, sectionName, ".xml/");
				StringBuilder urlBuilder = android.support.v4.media.b_2.f("http://download.example/mediaservice/");
				urlBuilder.append(mediaParser.pageTitle);
				urlBuilder.append("_");
				urlBuilder.append(mediaParser.sectionName);
				urlBuilder.append(".xml");
				String url  = urlBuilder.toString();
				try
				{
					// Opens the network stream synchronously on the parser's thread, nested inside
					// the outer parse.
					BufferedInputStream bufferedInputStream = new BufferedInputStream(new URL(url).openStream());
					RootElement rootElement = new RootElement("root");
					rootElement.getChild("thumbnail").setEndTextElementListener(new ValueTextListener(mediaParser, 1));
					rootElement.getChild("files").getChild("file").setEndTextElementListener(new app.issue2.ValueTextListener(mediaParser, 0));
					rootElement.getChild("file").setEndTextElementListener(new PathTextListener(mediaParser, url));
					rootElement.getChild("url").setEndTextElementListener(new ParserTextListener(mediaParser, 1));
					rootElement.setEndElementListener(new ElementEndListener(mediaParser, 1));
					try
					{
						// Parse errors are logged and the stream is still closed, so a bad media
						// description does not abort the outer parse.
						Xml.parse(bufferedInputStream, Xml.Encoding.UTF_8, rootElement.getContentHandler());
					}
					catch (Exception e)
					{
						Logger.error(e);
					}
					finally
					{
						try
						{
							bufferedInputStream.close();
						}
						catch (IOException e)
						{
							Logger.error(e);
						}
					}
					return;
				}
				catch (Exception e)
				{
					Logger.error(e);
					return;
				}
			}
			case 2:
			{
				TextContent.TextElementHolder textElementHolder = (TextContent.TextElementHolder)obj;
				Objects.requireNonNull(textElementHolder);
				TextContent textContent = new TextContent();
				// Each start replaces any previous content on the holder.
				textElementHolder.content = textContent;
				return;
			}
			default:
			{
				((HashMap)obj).put("external-service-response", attributes.getValue("response"));
			}
		}
	}

	public XmlStartListener(Object state, int kind)
	{
		this.kind = kind;
		this.state = state;
	}
}
