/*
 * Handles the start of three kinds of XML elements, chosen by kind, with state and extra cast to
 * what that kind expects. Kind 0 records a page link's type and target into holders that
 * LinkEndListener later reads. Kind 1 fills a media parser from a media reference. Any other kind
 * adds a publication to the current user bundle.
 */
package app.issue2;

import android.sax.RootElement;
import android.sax.StartElementListener;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Objects;

import org.xml.sax.Attributes;

import app.catalog.Newspaper;
import app.dates.DateFormats;
import app.flow.ReaderModule;
import app.syrenex.UserBundleProduct;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class XmlAttrListener implements StartElementListener
{
	public final Object state;
	public final Object extra;
	public final int kind;

	@Override
	public final void start(Attributes attributes)
	{
		Object state = this.state;
		Object extra = this.extra;

		switch (this.kind)
		{
			case 0:
			{
				ObjectRef currentType = (ObjectRef) state;
				ObjectRef currentTarget = (ObjectRef) extra;
				jp.i_2.f(currentType, "$currentType");
				jp.i_2.f(currentTarget, "$currentTarget");
				String type = attributes.getValue("type");
				jp.i_2.e(type, "attributes.getValue(\"type\")");
				currentType.element = type;
				String target = attributes.getValue("target");
				jp.i_2.e(target, "attributes.getValue(\"target\")");
				currentTarget.element = target;
				return;
			}
			case 1:
			{
				MediaItem.MediaParser mediaParser = (MediaItem.MediaParser) state;
				File refId = (File) extra;

				Objects.requireNonNull(mediaParser);
				// An unknown refType name makes valueOf throw IllegalArgumentException.
				mediaParser.kind = MediaItem.MediaKind.valueOf(attributes.getValue("refType"));
				String refTypeStr = attributes.getValue("refId");
				// For other kinds refId is an object id, and the media's details come from a
				// nested mediaContent_<id>.xml entry parsed from the extra file with
				// XmlStartListener kind 1.
				if (mediaParser.kind != MediaItem.MediaKind.VideoUrl && mediaParser.kind != MediaItem.MediaKind.YouTubeId)
				{
					mediaParser.mediaObjectId = refTypeStr;
					RootElement mediaContent = new RootElement("mediaContent");
					mediaContent.setStartElementListener(new XmlStartListener(mediaParser, 1));
					StringBuilder prefixBuilder = new StringBuilder();
					prefixBuilder.append("mediaContent_");
					String objectId = mediaParser.mediaObjectId;
					String mdata = ReaderModule.appendTwo(prefixBuilder, objectId, ".xml");
					mediaParser.parseEntry(refId, mdata, mediaContent);
					return;
				}
				else
				{
					// Video kinds pack the id and url as "id|url". Any other number of parts
					// leaves the item unset, and addPage is not called.
					String[] mediaData = refTypeStr.split("\\|");
					if (mediaData.length == 2)
					{
						mediaParser.mediaObjectId = mediaData[0];
						String videoUrl = mediaData[1];
						mediaParser.item.videoUrl = videoUrl;
						mediaParser.item.mediaType = mediaParser.kind == MediaItem.MediaKind.VideoUrl ? MediaItem.MediaType.video : MediaItem.MediaType.youtube;
						String youtubeId = MediaItem.extractYoutubeId(videoUrl);
						if (mediaParser.item.mediaType == MediaItem.MediaType.video)
						{
							SimpleDateFormat dateFormat = DateFormats.dateFormat;
							// a plain video link that holds a YouTube id is treated as YouTube media
							if (!TextUtils.isEmpty(youtubeId))
							{
								mediaParser.item.mediaType = MediaItem.MediaType.youtube;
							}
						}
						// YouTube items keep the extracted id in videoUrl instead of the url.
						if (mediaParser.item.mediaType == MediaItem.MediaType.youtube)
						{
							mediaParser.item.videoUrl = youtubeId;
						}

						MediaItem.initThumbnail(mediaParser.item);
						// addPage runs only after the type, url and thumbnail are set.
						mediaParser.addPage();
					}

					return;
				}
			}
			default:
			{
				ObjectRef current = (ObjectRef) state;
				Service service = (Service) extra;
				jp.i_2.f(current, "$current");
				jp.i_2.f(attributes, "attributes");
				// The publication is recorded only when a bundle is current and has an item list;
				// otherwise the element is ignored.
				if (current.element != null)
				{
					UserBundleProduct userBundleProduct = (UserBundleProduct) current.element;
					if (userBundleProduct.bundleItems != null)
					{
						Newspaper.Holder holder = new Newspaper.Holder();
						// The service id is stored in the serviceId field.
						holder.value.serviceId = service.serviceId;
						String title = attributes.getValue("publication-name");
						holder.value.title = title;
						String cid = attributes.getValue("publication-cid");
						holder.value.cid = cid;
						Newspaper newspaper = holder.value;
						userBundleProduct.bundleItems.add(newspaper);
						return;
					}
					return;
				}

				return;
			}
		}
	}

	public XmlAttrListener(Object state, Object extra, int kind)
	{
		this.kind = kind;
		this.state = state;
		this.extra = extra;
	}
}
